// Stand-in for JEI's plugin interface (mezz.jei.api.IModPlugin): a mod's plugin, named by its uid, handed JEI's registrations.
package mezz.jei.api;

import mezz.jei.api.registration.IGuiHandlerRegistration;

import net.minecraft.resources.ResourceLocation;

public interface IModPlugin {
    ResourceLocation getPluginUid();

    default void registerGuiHandlers(IGuiHandlerRegistration registration) {
    }
}
