/*
 * Opens Meridian menus on the client and checks their Modern UI screens: each of ten menu types
 * shows a MenuScreen holding the opened menu with its title and status, and "Done", "Back to Game"
 * and "Close" widgets added by other listeners are hidden, with their left clicks cancelled, on
 * Meridian screens but not on a vanilla one. Escape closes the menu on the next tick, and each
 * lectern block entity type has its renderer. The class boots and logs in once; a screen-init
 * listener copies ADDED_BY_OTHER_MODS into each screen, so tests choose which outside widgets
 * appear.
 */
package com.raldevex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldevex.ServerMenus;
import com.raldevex.example.MeridianExample;
import com.raldevex.menu.ArrestBatonMenu;
import com.raldevex.registry.MeridianBlockEntities;
import com.raldevex.registry.MeridianMenus;

import icyllis.modernui.mc.MenuScreen;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModernScreensTest {
    /**
     * Shared by every test in the class; the close-button test clears it at its end so screens
     * opened later get no extra widgets.
     */
    private static final List<AbstractWidget> ADDED_BY_OTHER_MODS = new ArrayList<>();

    @BeforeAll
    static void boot() throws Exception {
        MeridianExample.boot(Files.createTempDirectory("meridian"));
        MeridianExample.login();
        // HIGHEST priority runs this before other Init.Post listeners, so the widgets are already
        // on the screen when those listeners see it.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ScreenEvent.Init.Post.class,
                event -> ADDED_BY_OTHER_MODS.forEach(event::addListener));
    }

    /**
     * A menu type, the writer that fills the opening buffer as the server would, and the title and
     * status text the screen must show.
     */
    private record Opened(MenuType<?> type, Consumer<RegistryFriendlyByteBuf> server, String title, String status) {
    }

    @Test
    void everyMenuOpensItsModernScreenShowingTitleAndStatus() {
        // arrestBaton returns screen data, not a menu, so the baton menu is built around it to
        // supply writeScreenData.
        ArrestBatonMenu baton = new ArrestBatonMenu(1, ServerMenus.arrestBaton(true));
        for (Opened opened : List.of(
                new Opened(MeridianMenus.CITIZENSHIP_LEDGER.get(), ServerMenus.citizenshipLedger(true)::writeScreenData, "Citizenship Ledger", "Choose a faction to join."),
                new Opened(MeridianMenus.FACTION_COMMAND_LECTERN.get(), ServerMenus.factionCommand(true)::writeScreenData, "Faction Command", "Ranks synced."),
                new Opened(MeridianMenus.FACTION_RECORDS_LECTERN.get(), ServerMenus.factionRecords(true)::writeScreenData, "Faction Records", "Archive loaded."),
                new Opened(MeridianMenus.FACTION_NOTICE_BOARD.get(), ServerMenus.noticeBoard()::writeScreenData, "Faction Notice Board", "Notices synced."),
                new Opened(MeridianMenus.COMPANY_LECTERN.get(), ServerMenus.companyLectern(true)::writeScreenData, "Company Lectern", "Companies synced."),
                new Opened(MeridianMenus.TERRITORY_LECTERN.get(), ServerMenus.territoryLectern(true)::writeScreenData, "Territory Lectern", "Province loaded."),
                new Opened(MeridianMenus.CROWN_RECORDS_LECTERN.get(), ServerMenus.crownRecords(true)::writeScreenData, "Crown Records", "Crown records loaded."),
                new Opened(MeridianMenus.ARREST_RECORDS_LECTERN.get(), ServerMenus.arrestRecords(true)::writeScreenData, "Law MDT", "Law records loaded."),
                new Opened(MeridianMenus.PRISON_MANAGEMENT.get(), ServerMenus.prisonManagement(true)::writeScreenData, "Prison Management", "Prison loaded."),
                new Opened(MeridianMenus.ARREST_BATON.get(), baton::writeScreenData, "Arrest Baton", "Choose where your arrests are taken."))) {
            // Opens the menu from the written buffer; the screen must then hold this same menu
            // instance.
            AbstractContainerMenu menu = MeridianExample.openMenu(opened.type(), opened.title(), opened.server());
            MenuScreen<?> screen = assertInstanceOf(MenuScreen.class, Minecraft.getInstance().screen);
            assertSame(menu, screen.getMenu());
            String shown = MeridianExample.describe(screen.getContentView());
            // Both texts must end a line of the described content view.
            assertTrue(shown.contains(opened.title() + "\n") && shown.contains(opened.status() + "\n"), shown);
        }
    }

    /**
     * Anonymous subclass because AbstractWidget is abstract; each widget is 100 by 20 at the
     * origin.
     */
    private static AbstractWidget widget(String label) {
        return new AbstractWidget(0, 0, 100, 20, Component.literal(label)) {
        };
    }

    @Test
    void generatedCloseButtonsAreHiddenAndTheirClicksCancelledOnMeridianScreensOnly() {
        AbstractWidget done = widget("Done");
        AbstractWidget back = widget("Back to Game");
        AbstractWidget other = widget("Options");
        ADDED_BY_OTHER_MODS.addAll(List.of(done, back, other));
        MeridianExample.openMenu(MeridianMenus.ARREST_BATON.get(), "Arrest Baton", ServerMenus.arrestBaton(true)::write);
        // Done and Back to Game are disabled and hidden, while Options stays active and visible.
        assertFalse(done.active || done.visible || back.active || back.visible);
        assertTrue(other.active && other.visible);

        AbstractWidget close = widget("Close");
        ADDED_BY_OTHER_MODS.add(close);
        // Init runs the listener again, which adds Close to the open screen.
        Minecraft.getInstance().screen.init(Minecraft.getInstance(), 960, 540);
        // Turned back on, so the checks below show that the click and render handlers act and not
        // only init.
        close.active = close.visible = true;
        // A left click, button 0, at (10, 10) lies inside every test widget and is cancelled,
        // while the right click, button 1, is not.
        ScreenEvent.MouseButtonPressed.Pre click = NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(Minecraft.getInstance().screen, 10, 10, 0));
        assertTrue(click.isCanceled());
        assertFalse(NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(Minecraft.getInstance().screen, 10, 10, 1)).isCanceled());
        // Rendering hides Close again.
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(Minecraft.getInstance().screen));
        assertFalse(close.active || close.visible);

        AbstractWidget otherDone = widget("Done");
        ADDED_BY_OTHER_MODS.clear();
        ADDED_BY_OTHER_MODS.add(otherDone);
        // On a vanilla container screen over the player's inventory, the same Done label is
        // neither hidden nor has its click cancelled.
        Minecraft.getInstance().setScreen(new AbstractContainerScreen<>(Minecraft.getInstance().player.inventoryMenu, null, Component.literal("Inventory")) {
        });
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(Minecraft.getInstance().screen));
        assertTrue(otherDone.active && otherDone.visible);
        assertFalse(NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(Minecraft.getInstance().screen, 10, 10, 0)).isCanceled());
        // Cleared so later screens in this class get no outside widgets.
        ADDED_BY_OTHER_MODS.clear();
    }

    @Test
    void escapeClosesTheMenuOnTheNextTick() {
        Player player = Minecraft.getInstance().player;
        MeridianExample.openMenu(MeridianMenus.ARREST_BATON.get(), "Arrest Baton", ServerMenus.arrestBaton(true)::write);
        // 256 is GLFW's Escape key code; the press alone leaves the baton menu open on the player.
        Minecraft.getInstance().screen.keyPressed(256, 0, 0);
        assertInstanceOf(ArrestBatonMenu.class, player.containerMenu);
        // The menu closes on this tick: no screen, and the player's container menu is the
        // inventory menu again.
        Minecraft.getInstance().tick();
        assertNull(Minecraft.getInstance().screen);
        assertSame(player.inventoryMenu, player.containerMenu);
    }

    @Test
    void eachLecternBlockEntityHasItsRenderer() {
        // A renderer map built from a bare context; equal key sets mean no lectern type lacks a
        // renderer and no other type has one.
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
        Map<BlockEntityType<?>, Class<?>> expected = Map.of(
                MeridianBlockEntities.CITIZENSHIP_LEDGER.get(), CitizenshipLedgerRenderer.class,
                MeridianBlockEntities.FACTION_COMMAND_LECTERN.get(), FactionCommandLecternRenderer.class,
                MeridianBlockEntities.FACTION_RECORDS_LECTERN.get(), FactionRecordsLecternRenderer.class,
                MeridianBlockEntities.FACTION_NOTICE_BOARD.get(), FactionNoticeBoardRenderer.class,
                MeridianBlockEntities.COMPANY_LECTERN.get(), CompanyLecternRenderer.class,
                MeridianBlockEntities.TERRITORY_LECTERN.get(), TerritoryLecternRenderer.class,
                MeridianBlockEntities.CROWN_RECORDS_LECTERN.get(), CrownRecordsLecternRenderer.class,
                MeridianBlockEntities.ARREST_RECORDS_LECTERN.get(), ArrestRecordsLecternRenderer.class,
                MeridianBlockEntities.PRISON_MANAGEMENT.get(), PrisonManagementRenderer.class);
        assertEquals(expected.keySet(), renderers.keySet());
        // Each renderer must be an instance of the class listed for its type.
        expected.forEach((type, renderer) -> assertInstanceOf(renderer, renderers.get(type)));
    }
}
