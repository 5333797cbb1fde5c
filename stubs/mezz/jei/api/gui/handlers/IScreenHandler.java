// Stand-in for JEI's screen handler (mezz.jei.api.gui.handlers.IScreenHandler): gives a screen's gui properties, or null.
package mezz.jei.api.gui.handlers;

import net.minecraft.client.gui.screens.Screen;

@FunctionalInterface
public interface IScreenHandler<T extends Screen> {
    IGuiProperties apply(T screen);
}
