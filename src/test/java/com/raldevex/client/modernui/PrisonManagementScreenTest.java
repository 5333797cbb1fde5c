/*
 * Drives the prison management screen through MeridianExample's test client: each test opens the
 * menu with data from ServerMenus.prisonManagement, reads the view tree as text with describe,
 * clicks controls by label and compares lastSent with the PrisonManagementActionPayload that the
 * click should produce. The flag given to open decides whether the viewer may manage jails. The
 * first test covers a warden's actions. The second covers a name kept across a cell pick and a
 * guard whose actions are refused.
 */
package com.raldevex.client.modernui;

import static com.raldevex.ServerMenus.POS;
import static com.raldevex.example.MeridianExample.click;
import static com.raldevex.example.MeridianExample.describe;
import static com.raldevex.example.MeridianExample.find;
import static com.raldevex.example.MeridianExample.lastSent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldevex.ServerMenus;
import com.raldevex.example.MeridianExample;
import com.raldevex.network.PrisonManagementActionPayload;
import com.raldevex.network.PrisonManagementActionPayload.Action;
import com.raldevex.registry.MeridianMenus;

import icyllis.modernui.view.View;
import icyllis.modernui.widget.EditText;

import java.nio.file.Files;
import java.util.Map;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PrisonManagementScreenTest {
    /**
     * Label of each link button mapped to the action its click must send; Map.of gives no
     * iteration order, which is harmless because each click is checked against lastSent straight
     * after it.
     */
    private static final Map<String, Action> LINKS = Map.of("Link Selected Cell", Action.LINK_SELECTED_CELL,
            "Link Selected Exit", Action.LINK_SELECTED_RELEASE, "Clean Invalid Links", Action.UNLINK_INVALID_CELLS);

    @BeforeAll
    static void boot() throws Exception {
        // Booted once per class in a fresh temporary directory and logged in, so every test starts
        // with a connected client.
        MeridianExample.boot(Files.createTempDirectory("meridian"));
        MeridianExample.login();
    }

    private static View open(boolean canManageJails) {
        // The server-side screen data for the flag is written through the menu's writer, as it
        // would arrive over the network, before the shown screen's root view is returned.
        MeridianExample.openMenu(MeridianMenus.PRISON_MANAGEMENT.get(), "Prison Management",
                ServerMenus.prisonManagement(canManageJails)::writeScreenData);
        return MeridianExample.screenView();
    }

    @Test
    void wardenRenamesThePrisonAndLinksCellsAndExit() {
        View root = open(true);
        String shown = describe(root);
        // Cell A is occupied and Cell B open, so the summary reads 1/2 cells open; the whole
        // description is the failure message, so a missing line shows what was rendered instead.
        assertTrue(shown.contains("1/2 cells open\n") && shown.contains("Cell A\noccupied | usable | x=1 y=64 z=1\n")
                && shown.contains("Cell B\nopen | usable | x=3 y=64 z=1\n") && shown.contains("Vell Keep | ready\n")
                && shown.contains("Release block: x=0 y=64 z=0\nCells: 1 open / 2 linked\n"), shown);

        ((EditText) find(root, "Vell Keep")).setText("Ford Keep");
        // The payload carries the field's current text, Ford Keep, not the name the server sent.
        click(root, "Rename Prison");
        assertEquals(new PrisonManagementActionPayload(POS, Action.RENAME_PRISON, "Ford Keep"), lastSent());
        // Link actions carry no text, so the two-argument payload form is what each click must
        // equal.
        LINKS.forEach((label, action) -> {
            assertTrue(click(root, label));
            assertEquals(new PrisonManagementActionPayload(POS, action), lastSent());
        });
        click(root, "Refresh");
        assertEquals(new PrisonManagementActionPayload(POS, Action.REFRESH), lastSent());
    }

    @Test
    void typedNameSurvivesPickingACellAndOnlyJailManagersMaySetUp() {
        // The name is typed before a cell is picked to check that redrawing the detail panel keeps
        // input not yet sent.
        View root = open(true);
        ((EditText) find(root, "Vell Keep")).setText("Ford Keep");
        click(root, "Cell B");
        // Picking Cell B fills the detail panel with its position and occupancy.
        assertTrue(describe(root).contains("Cell B | open\nPosition: x=3 y=64 z=1\nOccupancy: Open\n"), describe(root));
        click(root, "Rename Prison");
        assertEquals(new PrisonManagementActionPayload(POS, Action.RENAME_PRISON, "Ford Keep"), lastSent());

        View guard = open(false);
        // Payloads already sent are counted so the later size check proves that the refused clicks
        // sent nothing.
        int sent = Minecraft.getInstance().getConnection().sent().size();
        // click gives false for a control that is disabled.
        assertFalse(click(guard, "Rename Prison"));
        LINKS.keySet().forEach(label -> assertFalse(click(guard, label)));
        assertEquals(sent, Minecraft.getInstance().getConnection().sent().size());
        // Refresh stays usable without jail rights.
        assertTrue(click(guard, "Refresh"));
    }
}
