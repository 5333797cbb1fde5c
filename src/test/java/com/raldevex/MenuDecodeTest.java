/*
 * Makes a server-side instance of each of ten menus. For each one it has the example open a client
 * copy from the bytes that menu writes, and checks that the chosen fields match. The same bytes
 * are then cut to ten and passed through the client connection's open-screen handler. The menu
 * that opens must report the decode error status, not throw.
 */
package com.raldevex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldevex.example.MeridianExample;
import com.raldevex.menu.ArrestBatonMenu;
import com.raldevex.menu.ArrestRecordsMenu;
import com.raldevex.menu.CitizenshipLedgerMenu;
import com.raldevex.menu.CompanyLecternMenu;
import com.raldevex.menu.CrownRecordsMenu;
import com.raldevex.menu.FactionCommandLecternMenu;
import com.raldevex.menu.FactionNoticeBoardMenu;
import com.raldevex.menu.FactionRecordsMenu;
import com.raldevex.menu.MenuWireSnapshots;
import com.raldevex.menu.PrisonManagementMenu;
import com.raldevex.menu.TerritoryLecternMenu;
import com.raldevex.registry.MeridianMenus;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MenuDecodeTest {
    /**
     * Runs once; each Case uses the same logged-in player, whose containerMenu changes with each
     * open.
     */
    @BeforeAll
    static void boot() throws Exception {
        MeridianExample.boot(Files.createTempDirectory("meridian"));
        MeridianExample.login();
    }

    /**
     * One menu under test: its type, the server instance, the writer of its screen data, the
     * fields to compare, and how to read its status text.
     */
    private record Case<M extends AbstractContainerMenu>(MenuType<M> type, M server, Consumer<RegistryFriendlyByteBuf> writer,
                                                         Function<M, Object> data, Function<M, String> status) {
        /**
         * Needed for the cast of the player's open menu to M below.
         */
        @SuppressWarnings("unchecked")
        void check() {
            // Builds the client menu from the bytes the writer produces, titled Menu.
            M client = MeridianExample.openMenu(type, "Menu", writer);
            // The menu type's text is the failure message, so a mismatch names the menu.
            assertEquals(data.apply(server), data.apply(client), type.toString());
            RegistryFriendlyByteBuf bytes = new RegistryFriendlyByteBuf();
            writer.accept(bytes);
            // Arrays.copyOf cuts longer data to ten bytes and pads shorter data with zero bytes;
            // the window id here is 2.
            Minecraft.getInstance().getConnection().handleOpenScreen(type, 2, Component.literal("Menu"), Arrays.copyOf(bytes.toByteArray(), 10));
            // After the handler the player's open menu is the one built from the damaged bytes.
            assertEquals(MenuWireSnapshots.DECODE_ERROR_STATUS, status.apply((M) Minecraft.getInstance().player.containerMenu), type.toString());
        }
    }

    /**
     * A generic factory lets the compiler infer M from each entry, so every lambda and method
     * reference works on the concrete menu type.
     */
    private static <M extends AbstractContainerMenu> Case<M> menu(MenuType<M> type, M server, Consumer<RegistryFriendlyByteBuf> writer,
                                                                   Function<M, Object> data, Function<M, String> status) {
        return new Case<>(type, server, writer, data, status);
    }

    @Test
    void eachMenuIsMadeFromTheServersBytesOrFallsBack() {
        CitizenshipLedgerMenu ledger = ServerMenus.citizenshipLedger(true);
        FactionCommandLecternMenu command = ServerMenus.factionCommand(true);
        FactionRecordsMenu records = ServerMenus.factionRecords(true);
        FactionNoticeBoardMenu notices = ServerMenus.noticeBoard();
        CompanyLecternMenu company = ServerMenus.companyLectern(true);
        TerritoryLecternMenu territory = ServerMenus.territoryLectern(true);
        CrownRecordsMenu crown = ServerMenus.crownRecords(true);
        ArrestRecordsMenu arrests = ServerMenus.arrestRecords(true);
        PrisonManagementMenu prison = ServerMenus.prisonManagement(true);
        // The baton menu is built with window id 1 from the example's data, unlike the others,
        // which come ready from ServerMenus.
        ArrestBatonMenu baton = new ArrestBatonMenu(1, ServerMenus.arrestBaton(true));
        // Cases with different menu types share one list, and check runs on each one in turn.
        List.of(
                menu(MeridianMenus.CITIZENSHIP_LEDGER.get(), ledger, ledger::writeScreenData, m -> List.of(m.ledgerPos(), m.publicFactions(),
                        m.pendingInvites(), m.allowFactionSwitching(), m.requireConfirmation(), m.statusMessage()), CitizenshipLedgerMenu::statusMessage),
                menu(MeridianMenus.FACTION_COMMAND_LECTERN.get(), command, command::writeScreenData, m -> List.of(m.lecternPos(), m.canKickMembers(),
                        m.factionName(), m.leaderName(), m.joinDescription(), m.members(), m.ranks()), FactionCommandLecternMenu::statusMessage),
                menu(MeridianMenus.FACTION_RECORDS_LECTERN.get(), records, records::writeScreenData, m -> List.of(m.lecternPos(), m.data()),
                        m -> m.data().statusMessage()),
                menu(MeridianMenus.FACTION_NOTICE_BOARD.get(), notices, notices::writeScreenData, m -> List.of(m.lecternPos(), m.data()),
                        m -> m.data().statusMessage()),
                menu(MeridianMenus.COMPANY_LECTERN.get(), company, company::writeScreenData, CompanyLecternMenu::data, m -> m.data().statusMessage()),
                menu(MeridianMenus.TERRITORY_LECTERN.get(), territory, territory::writeScreenData, TerritoryLecternMenu::data,
                        m -> m.data().statusMessage()),
                menu(MeridianMenus.CROWN_RECORDS_LECTERN.get(), crown, crown::writeScreenData, CrownRecordsMenu::data, m -> m.data().statusMessage()),
                menu(MeridianMenus.ARREST_RECORDS_LECTERN.get(), arrests, arrests::writeScreenData, m -> List.of(m.lecternPos(), m.data()),
                        m -> m.data().statusMessage()),
                menu(MeridianMenus.PRISON_MANAGEMENT.get(), prison, prison::writeScreenData, m -> List.of(m.managementPos(), m.data()),
                        m -> m.data().statusMessage()),
                menu(MeridianMenus.ARREST_BATON.get(), baton, baton::writeScreenData, ArrestBatonMenu::data, m -> m.data().statusMessage())
        ).forEach(Case::check);
    }
}
