// Stand-in for JEI's gui handler registration (mezz.jei.library.load.registration.GuiHandlerRegistration): keeps the handlers
// it is given, by kind and screen class, and asks them for the open screen's exclusion areas and gui properties, as JEI does.
package mezz.jei.library.load.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.gui.handlers.IGlobalGuiHandler;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.gui.handlers.IGuiProperties;
import mezz.jei.api.gui.handlers.IScreenHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;

public class GuiHandlerRegistration implements IGuiHandlerRegistration {
    private final List<IGlobalGuiHandler> globalHandlers = new ArrayList<>();
    private final Map<Class<?>, List<IGuiContainerHandler<?>>> containerHandlers = new LinkedHashMap<>();
    private final Map<Class<?>, IScreenHandler<?>> screenHandlers = new LinkedHashMap<>();

    @Override
    public void addGlobalGuiHandler(IGlobalGuiHandler handler) {
        globalHandlers.add(handler);
    }

    @Override
    public <T extends AbstractContainerScreen<?>> void addGenericGuiContainerHandler(Class<? extends T> screenClass, IGuiContainerHandler<?> handler) {
        containerHandlers.computeIfAbsent(screenClass, type -> new ArrayList<>()).add(handler);
    }

    @Override
    public <T extends Screen> void addGuiScreenHandler(Class<T> screenClass, IScreenHandler<T> handler) {
        screenHandlers.put(screenClass, handler);
    }

    /** The areas that the global handlers keep clear of. */
    public List<Rect2i> globalAreas() {
        List<Rect2i> areas = new ArrayList<>();
        globalHandlers.forEach(handler -> areas.addAll(handler.getGuiExtraAreas()));
        return areas;
    }

    /** The areas that the container handlers for the open screen's class, or a class above it, keep clear of. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<Rect2i> containerAreas() {
        Screen screen = Minecraft.getInstance().screen;
        List<Rect2i> areas = new ArrayList<>();
        containerHandlers.forEach((type, handlers) -> {
            if (type.isInstance(screen)) {
                handlers.forEach(handler -> areas.addAll(((IGuiContainerHandler) handler).getGuiExtraAreas((AbstractContainerScreen<?>) screen)));
            }
        });
        return areas;
    }

    /** The gui properties that the screen handler for the open screen's class, or a class above it, gives; null if none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public IGuiProperties guiProperties() {
        Screen screen = Minecraft.getInstance().screen;
        for (Map.Entry<Class<?>, IScreenHandler<?>> entry : screenHandlers.entrySet()) {
            if (entry.getKey().isInstance(screen)) {
                return ((IScreenHandler) entry.getValue()).apply(screen);
            }
        }
        return null;
    }
}
