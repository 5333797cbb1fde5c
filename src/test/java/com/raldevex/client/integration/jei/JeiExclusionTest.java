/*
 * Checks what JEI is told about the open screen. A Meridian menu opened through MeridianExample
 * must report one rectangle covering the whole 960 by 540 window, both as its global area and as
 * its container area, and GUI properties that fill that window. A vanilla container screen, and a
 * ModernUI screen over a vanilla menu, must report no areas and null properties. Both tests query
 * the one GuiHandlerRegistration captured at boot, so each answer reflects whichever screen was
 * set just before the query.
 */
package com.raldevex.client.integration.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.raldevex.ServerMenus;
import com.raldevex.example.MeridianExample;
import com.raldevex.registry.MeridianMenus;

import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.mc.MenuScreen;
import icyllis.modernui.mc.MuiModApi;
import icyllis.modernui.mc.ScreenCallback;

import java.nio.file.Files;
import java.util.List;

import mezz.jei.api.gui.handlers.IGuiProperties;
import mezz.jei.library.load.registration.GuiHandlerRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JeiExclusionTest {
    /**
     * Captured once in boot and queried again after each screen change, so it never holds a
     * screen-specific result of its own.
     */
    private static GuiHandlerRegistration jei;

    @BeforeAll
    static void boot() throws Exception {
        jei = MeridianExample.boot(Files.createTempDirectory("meridian")).jei;
        // Logging in gives a client player; otherScreensAreLeftAlone reads minecraft.player and
        // its inventoryMenu.
        MeridianExample.login();
    }

    @Test
    void meridianScreenCoversTheWholeWindow() {
        MeridianExample.openMenu(MeridianMenus.ARREST_BATON.get(), "Arrest Baton", ServerMenus.arrestBaton(true)::write);

        // One rectangle from the origin to 960 by 540, the same size that the properties below
        // report for the screen.
        List<Rect2i> window = List.of(new Rect2i(0, 0, 960, 540));
        assertEquals(window, jei.globalAreas());
        assertEquals(window, jei.containerAreas());
        IGuiProperties properties = jei.guiProperties();
        assertEquals(MenuScreen.class, properties.screenClass());
        // Left and top are 0 and the GUI size equals the screen size, so the Meridian screen
        // presents itself to JEI as a container filling the window.
        assertEquals(List.of(0, 0, 960, 540, 960, 540), List.of(properties.guiLeft(), properties.guiTop(), properties.guiXSize(),
                properties.guiYSize(), properties.screenWidth(), properties.screenHeight()));
    }

    @Test
    void otherScreensAreLeftAlone() {
        Minecraft minecraft = Minecraft.getInstance();
        // Closes any container the player still has open, so both screens below sit over the plain
        // inventory menu.
        minecraft.player.closeContainer();
        Screen inventory = new AbstractContainerScreen<>(minecraft.player.inventoryMenu, null, Component.literal("Inventory")) {
        };
        // Another mod's ModernUI screen: the screen handler registered for MenuScreen is asked, over a menu not Meridian's.
        Screen otherModernUi = MuiModApi.get().createMenuScreen(new Fragment(), new ScreenCallback() {
        }, minecraft.player.inventoryMenu, null, Component.literal("Other"));
        // Each screen is set in turn, and the same three queries must come back as an empty list,
        // an empty list and null.
        for (Screen screen : List.of(inventory, otherModernUi)) {
            minecraft.setScreen(screen);
            assertEquals(List.of(), jei.globalAreas());
            assertEquals(List.of(), jei.containerAreas());
            assertNull(jei.guiProperties());
        }
    }
}
