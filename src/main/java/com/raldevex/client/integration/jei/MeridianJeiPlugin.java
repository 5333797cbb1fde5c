/*
 * Keeps JEI's overlays off Meridian screens by reporting the whole scaled window as an excluded
 * area, and, for ModernUI menu screens, as the screen's GUI bounds. A screen counts as Meridian
 * when its menu class name starts with the Meridian menu package, or when it is a ModernUI screen
 * and the player's open menu does. Three handlers are registered: a global one that reads the
 * current screen, a generic one for container screens, and ModernUI screen handlers found by
 * reflection. All of them share isMeridianScreen and read window size at call time, so resizing is
 * reflected.
 */
package com.raldevex.client.integration.jei;

import java.util.Collection;
import java.util.List;

import com.raldevex.MeridianMod;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.handlers.IGlobalGuiHandler;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.gui.handlers.IGuiProperties;
import mezz.jei.api.registration.IGuiHandlerRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;

@JeiPlugin
public final class MeridianJeiPlugin implements IModPlugin {
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath(MeridianMod.REGISTRY_NAMESPACE, "jei");
    /**
     * The trailing dot makes the prefix match only classes in this package or its subpackages, not
     * a sibling package whose name merely begins the same way.
     */
    private static final String MERIDIAN_MENU_PACKAGE = "com.raldevex.menu.";

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // The global handler has no screen argument, so it looks up the currently open screen on
        // each call.
        registration.addGlobalGuiHandler(new MeridianFullScreenGuiHandler());
        // Registered for every container screen; non-Meridian screens get an empty list and are
        // left alone.
        registration.addGenericGuiContainerHandler(AbstractContainerScreen.class, new MeridianContainerGuiHandler());
        registerModernUiMenuHandler(registration);
    }

    // ModernUI is optional; register for every known menu screen class that is present.
    private static void registerModernUiMenuHandler(IGuiHandlerRegistration registration) {
        for (String className : List.of("icyllis.modernui.mc.neoforge.MenuScreen", "icyllis.modernui.mc.MenuScreen")) {
            try {
                Class<?> modernMenuScreenClass = Class.forName(className);
                // The raw cast is needed because a Class<?> loaded by name cannot be passed where
                // a Screen subtype class is expected.
                registration.addGuiScreenHandler((Class) modernMenuScreenClass, MeridianJeiPlugin::fullScreenProperties);
            } catch (ClassNotFoundException ignored) {
            }
        }
    }

    /**
     * Returns null for non-Meridian screens, so this handler supplies no GUI bounds for them.
     */
    private static IGuiProperties fullScreenProperties(Screen screen) {
        if (!isMeridianScreen(screen)) {
            return null;
        }

        Minecraft minecraft = Minecraft.getInstance();
        int width = minecraft.getWindow().getGuiScaledWidth();
        int height = minecraft.getWindow().getGuiScaledHeight();
        return new MeridianGuiProperties(screen.getClass(), width, height);
    }

    private static final class MeridianFullScreenGuiHandler implements IGlobalGuiHandler {
        @Override
        public Collection<Rect2i> getGuiExtraAreas() {
            Minecraft minecraft = Minecraft.getInstance();
            return fullScreenExclusionAreas(minecraft.screen);
        }
    }

    private static final class MeridianContainerGuiHandler implements IGuiContainerHandler<AbstractContainerScreen<?>> {
        @Override
        public List<Rect2i> getGuiExtraAreas(AbstractContainerScreen<?> containerScreen) {
            return fullScreenExclusionAreas(containerScreen);
        }
    }

    /**
     * A null menu counts as non-Meridian.
     */
    private static boolean isMeridianMenu(AbstractContainerMenu menu) {
        return menu != null && menu.getClass().getName().startsWith(MERIDIAN_MENU_PACKAGE);
    }

    /**
     * For a 480 by 270 scaled window this returns one Rect2i(0, 0, 480, 270), covering the entire
     * screen.
     */
    private static List<Rect2i> fullScreenExclusionAreas(Screen screen) {
        if (isMeridianScreen(screen)) {
            Minecraft minecraft = Minecraft.getInstance();
            int width = minecraft.getWindow().getGuiScaledWidth();
            int height = minecraft.getWindow().getGuiScaledHeight();
            return List.of(new Rect2i(0, 0, width, height));
        }
        return List.of();
    }

    /**
     * Bounds start at the top-left origin and span the full scaled window, so JEI sees the screen
     * as occupying all available space.
     */
    private record MeridianGuiProperties(Class<? extends Screen> screenClass, int screenWidth, int screenHeight) implements IGuiProperties {
        @Override
        public int guiLeft() {
            return 0;
        }

        @Override
        public int guiTop() {
            return 0;
        }

        @Override
        public int guiXSize() {
            return screenWidth;
        }

        @Override
        public int guiYSize() {
            return screenHeight;
        }
    }

    /**
     * Null screens are rejected first so later class lookups cannot fail.
     */
    private static boolean isMeridianScreen(Screen screen) {
        if (screen == null) {
            return false;
        }
        // Screens that expose their menu through MenuAccess are decided by that menu's package
        // alone.
        if (screen instanceof MenuAccess<?> access && isMeridianMenu(access.getMenu())) {
            return true;
        }
        Minecraft minecraft = Minecraft.getInstance();
        String screenClassName = screen.getClass().getName();
        // Other screens match only when their class is in the ModernUI package and the local
        // player's currently open menu is a Meridian menu; with no player this returns false.
        return screenClassName.startsWith("icyllis.modernui.mc.") && minecraft.player != null && isMeridianMenu(minecraft.player.containerMenu);
    }
}
