// Stand-in for JEI's gui handler registration (mezz.jei.api.registration.IGuiHandlerRegistration): where a plugin adds its gui handlers.
package mezz.jei.api.registration;

import mezz.jei.api.gui.handlers.IGlobalGuiHandler;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.gui.handlers.IScreenHandler;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

/**
 * JEI's registration interface has more methods than these three, such as addGuiContainerHandler
 * and addGhostIngredientHandler.
 */
public interface IGuiHandlerRegistration {
    void addGlobalGuiHandler(IGlobalGuiHandler handler);

    <T extends AbstractContainerScreen<?>> void addGenericGuiContainerHandler(Class<? extends T> screenClass, IGuiContainerHandler<?> handler);

    <T extends Screen> void addGuiScreenHandler(Class<T> screenClass, IScreenHandler<T> handler);
}
