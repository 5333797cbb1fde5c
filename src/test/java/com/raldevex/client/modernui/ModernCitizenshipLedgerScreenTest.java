/*
 * Checks the citizenship ledger screen by driving its widgets and reading back the payloads it
 * sends. MeridianExample boots one client for the whole class. `open` writes the screen data that
 * ServerMenus builds, and each test then clicks views found by their label text. A click on a
 * button that does nothing returns false, and outgoing traffic is checked either by comparing the
 * last sent payload or by counting the connection's sent list.
 */
package com.raldevex.client.modernui;

import static com.raldevex.ServerMenus.POS;
import static com.raldevex.ServerMenus.id;
import static com.raldevex.example.MeridianExample.click;
import static com.raldevex.example.MeridianExample.find;
import static com.raldevex.example.MeridianExample.lastSent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.raldevex.ServerMenus;
import com.raldevex.example.MeridianExample;
import com.raldevex.network.CitizenshipLedgerActionPayload;
import com.raldevex.network.CitizenshipLedgerActionPayload.Action;
import com.raldevex.registry.MeridianMenus;

import icyllis.modernui.view.View;
import icyllis.modernui.widget.EditText;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModernCitizenshipLedgerScreenTest {
    /**
     * Runs once for the class, so every test shares one client and one growing sent list; tests
     * therefore compare counts before and after a step, not absolute sizes.
     */
    @BeforeAll
    static void boot() throws Exception {
        MeridianExample.boot(Files.createTempDirectory("meridian"));
        MeridianExample.login();
    }

    /**
     * The flag goes to ServerMenus.citizenshipLedger; with false, a single click on a public
     * faction row joins at once, as the last test shows.
     */
    private static View open(boolean requireConfirmation) {
        MeridianExample.openMenu(MeridianMenus.CITIZENSHIP_LEDGER.get(), "Citizenship Ledger",
                ServerMenus.citizenshipLedger(requireConfirmation)::writeScreenData);
        return MeridianExample.screenView();
    }

    /**
     * The list only grows across tests, so this value means something only as a difference between
     * two calls.
     */
    private static int sentCount() {
        return Minecraft.getInstance().getConnection().sent().size();
    }

    @Test
    void playerAnswersAnInviteAndJoinsAPublicFaction() {
        View root = open(true);
        assertNotNull(find(root, "1 invite(s)"));
        assertNotNull(find(root, "Invited by Captain Rhea"));
        click(root, "Northwatch [NWT]");
        assertNotNull(find(root, "Invited by: Captain Rhea"));
        click(root, "Accept Invite");
        // Invite actions carry a null faction id and the invite's id; join actions below carry the
        // reverse.
        assertEquals(new CitizenshipLedgerActionPayload(POS, Action.ACCEPT_INVITE, null, id("invite")), lastSent());
        // The row is still selected after Accept, so Decline acts on the same invite.
        click(root, "Decline Invite");
        assertEquals(new CitizenshipLedgerActionPayload(POS, Action.DECLINE_INVITE, null, id("invite")), lastSent());

        // Typing alone does not filter the list; only the Search click applies "frontier", which
        // leaves Ostmark and hides Vell.
        click(root, "Public Factions");
        assertNotNull(find(root, "Kingdom of Vell [VEL]"));
        ((EditText) find(root, "Search public factions")).setText("frontier");
        click(root, "Search");
        assertNull(find(root, "Kingdom of Vell [VEL]"));
        click(root, "Ostmark [OST]");
        assertNotNull(find(root, "Frontier wardens."));
        assertNotNull(find(root, "Enrollment: open"));
        click(root, "Join Faction");
        assertEquals(new CitizenshipLedgerActionPayload(POS, Action.JOIN_PUBLIC, id("ostmark"), null), lastSent());
    }

    @Test
    void nothingSelectedSendsNothing() {
        View root = open(true);
        int before = sentCount();
        assertFalse(click(root, "Accept Invite"));
        assertFalse(click(root, "Decline Invite"));
        click(root, "Northwatch [NWT]");
        // Clicking the same row twice toggles the selection off again.
        click(root, "Northwatch [NWT]");
        assertFalse(click(root, "Accept Invite"), "a second click on the row unselects it");
        click(root, "Public Factions");
        assertFalse(click(root, "Join Faction"));
        click(root, "Kingdom of Vell [VEL]");
        click(root, "Clear Selection");
        assertFalse(click(root, "Join Faction"));
        ((EditText) find(root, "Search public factions")).setText("nobody");
        click(root, "Search");
        // A search with no matches shows a message instead of rows and sends nothing.
        assertNotNull(find(root, "No public factions match this search."));
        assertEquals(before, sentCount());
    }

    @Test
    void withoutConfirmationARowClickJoinsAtOnce() {
        // Without confirmation the panel prompts for a faction, and one row click adds exactly one
        // payload.
        View root = open(false);
        click(root, "Public Factions");
        assertNotNull(find(root, "Select a faction"));
        int before = sentCount();
        click(root, "Kingdom of Vell [VEL]");
        assertEquals(before + 1, sentCount());
        assertEquals(new CitizenshipLedgerActionPayload(POS, Action.JOIN_PUBLIC, id("vell"), null), lastSent());
    }
}
