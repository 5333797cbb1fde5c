/*
 * Drives the arrest baton screen from ScreenData built by ServerMenus. Tests click controls by
 * label, read the rendered text through describe, and compare the ArrestBatonActionPayload left as
 * the last sent packet. Choosing a destination, either a prison row or "Closest prison", happens
 * only in the screen. Only "Use Destination" sends it. A search narrows the list only when Search
 * is clicked.
 */
package com.raldevex.client.modernui;

import static com.raldevex.ServerMenus.id;
import static com.raldevex.example.MeridianExample.click;
import static com.raldevex.example.MeridianExample.describe;
import static com.raldevex.example.MeridianExample.find;
import static com.raldevex.example.MeridianExample.lastSent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldevex.ServerMenus;
import com.raldevex.example.MeridianExample;
import com.raldevex.menu.ArrestBatonScreenData;
import com.raldevex.network.ArrestBatonActionPayload;
import com.raldevex.network.ArrestBatonActionPayload.Action;
import com.raldevex.registry.MeridianMenus;
import com.raldevex.wire.ArrestDestinationMode;

import icyllis.modernui.view.View;
import icyllis.modernui.widget.EditText;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ArrestBatonScreenTest {
    @BeforeAll
    static void boot() throws Exception {
        MeridianExample.boot(Files.createTempDirectory("meridian"));
        MeridianExample.login();
    }

    /**
     * Writes the data as the server would, opens the menu with it, and returns the root view of
     * the new screen; each call replaces whatever screen was open.
     */
    private static View open(ArrestBatonScreenData data) {
        MeridianExample.openMenu(MeridianMenus.ARREST_BATON.get(), "Arrest Baton", data::write);
        return MeridianExample.screenView();
    }

    @Test
    void guardPicksClosestOrANamedPrisonFoundBySearch() {
        View root = open(ServerMenus.arrestBaton(true));
        assertTrue(describe(root).contains("Kingdom of Vell [VEL]\nCurrent: Vell Keep\n"), describe(root));
        assertTrue(describe(root).contains("*\n  Vell Keep\n  1 of 2 cells open\n"), describe(root));

        // With nothing clicked yet, the current prison already shown in the header is the
        // destination that gets sent.
        click(root, "Use Destination");
        assertEquals(new ArrestBatonActionPayload(Action.SELECT_PRISON, id("keep")), lastSent());
        click(root, "Closest prison");
        click(root, "Use Destination");
        assertEquals(new ArrestBatonActionPayload(Action.SELECT_CLOSEST, null), lastSent());

        ((EditText) find(root, "Search prisons")).setText("tower");
        click(root, "Search");
        // The list is taken as the parent of its heading, so the lookups and the click that follow
        // stay inside the list rather than the header.
        View list = find(root, "Available Destinations").getParent();
        assertNull(find(list, "Vell Keep"));
        assertNull(find(list, "Old Ruin"));
        click(list, "Ford Tower");
        click(root, "Use Destination");
        assertEquals(new ArrestBatonActionPayload(Action.SELECT_PRISON, id("tower")), lastSent());
        click(root, "Refresh");
        assertEquals(new ArrestBatonActionPayload(Action.REFRESH, null), lastSent());
    }

    @Test
    void unusableOrNoDestinationSendsNothingAndHeaderFallsBackToMode() {
        View root = open(ServerMenus.arrestBaton(true));
        // Packets sent so far; an equal count at the end proves that none of the clicks below sent
        // anything.
        int sent = Minecraft.getInstance().getConnection().sent().size();
        // Old Ruin selects a row that Use Destination refuses; clicking it a second time leaves no
        // destination selected, and the button shows as disabled.
        click(root, "Old Ruin");
        assertFalse(click(root, "Use Destination"));
        click(root, "Old Ruin");
        assertTrue(describe(root).contains("No destination selected\n<Use Destination> (disabled)\n"), describe(root));
        assertEquals(sent, Minecraft.getInstance().getConnection().sent().size());

        ArrestBatonScreenData named = ServerMenus.arrestBaton(true);
        // Same rows, but the mode is NAMED_PRISON, the current name is empty and each row's last
        // flag is false, so the header has to fall back to the mode's label.
        named = new ArrestBatonScreenData(true, "", "Kingdom of Vell", "VEL", ArrestDestinationMode.NAMED_PRISON, id("keep"),
                named.destinations().stream().map(row -> new ArrestBatonScreenData.DestinationRow(row.prisonId(), row.label(),
                        row.detail(), row.closest(), row.usable(), false)).toList());
        assertTrue(describe(open(named)).contains("Current: Named prison\n"));

        // Without law access the screen shows only the status, Refresh and an empty-list message,
        // and it has no Use Destination control at all.
        View denied = open(ServerMenus.arrestBaton(false));
        assertTrue(describe(denied).contains("No law access\n<Refresh>\nNo destinations available.\n"), describe(denied));
        assertNull(find(denied, "Use Destination"));
    }
}
