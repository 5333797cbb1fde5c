/*
 * Checks the faction records screen: reading, archiving and publishing records, and the cases
 * where it refuses to send. Each test opens a screen from a FactionRecordsMenu, clicks labelled
 * views, and compares either the last FactionRecordsActionPayload sent or the number of payloads
 * sent. The blank-title, read-only and archived cases share one count taken before all three
 * screens open.
 */
package com.raldevex.client.modernui;

import static com.raldevex.ServerMenus.POS;
import static com.raldevex.ServerMenus.T0;
import static com.raldevex.ServerMenus.id;
import static com.raldevex.example.MeridianExample.click;
import static com.raldevex.example.MeridianExample.find;
import static com.raldevex.example.MeridianExample.lastSent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.raldevex.ServerMenus;
import com.raldevex.example.MeridianExample;
import com.raldevex.menu.FactionRecordsMenu;
import com.raldevex.menu.FactionRecordsScreenData;
import com.raldevex.menu.FactionRecordsScreenData.RecordRow;
import com.raldevex.network.FactionRecordsActionPayload;
import com.raldevex.network.FactionRecordsActionPayload.Action;
import com.raldevex.registry.MeridianMenus;

import icyllis.modernui.view.View;
import icyllis.modernui.widget.EditText;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.inventory.ContainerLevelAccess;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModernFactionRecordsScreenTest {
    @BeforeAll
    static void boot() throws Exception {
        MeridianExample.boot(Files.createTempDirectory("meridian"));
        MeridianExample.login();
    }

    private static View open(FactionRecordsMenu server) {
        MeridianExample.openMenu(MeridianMenus.FACTION_RECORDS_LECTERN.get(), "Faction Records", server::writeScreenData);
        return MeridianExample.screenView();
    }

    private static int sentCount() {
        return Minecraft.getInstance().getConnection().sent().size();
    }

    @Test
    void playerArchivesARecordAndPublishesANewOne() {
        View root = open(ServerMenus.factionRecords(true));
        // A row shows the record type, audience and status joined by " | ".
        assertNotNull(find(root, "Founding Record | Public | active"));
        click(root, "Harbor tariff");
        assertNotNull(find(root, "Two silver a crate."));
        // Archive acts on the clicked record and sends its id with four empty text fields.
        click(root, "Archive Selected");
        assertEquals(new FactionRecordsActionPayload(POS, Action.ARCHIVE_RECORD, id("tariff"), "", "", "", ""), lastSent());
        click(root, "Refresh");
        assertEquals(new FactionRecordsActionPayload(POS, Action.REFRESH), lastSent());
        click(root, "Clear Selection");
        assertNotNull(find(root, "Select a record to read or archive it."));

        click(root, "Write");
        // The first ">" found and the one beside Audience change the composer's type and audience.
        // The label then reads "Founding Record | Private".
        click(root, ">");
        click(find(root, "Audience").getParent(), ">");
        assertNotNull(find(root, "Founding Record | Private"));
        ((EditText) find(root, "Short record title")).setText("River toll ban");
        ((EditText) find(root, "Full record text")).setText("No tolls on the river.");
        click(root, "Publish Record");
        // The payload carries the keys "founding_record" and "private", not the display names
        // shown on screen, followed by the title and body as typed.
        assertEquals(new FactionRecordsActionPayload(POS, Action.CREATE_RECORD, null, "founding_record", "private",
                "River toll ban", "No tolls on the river."), lastSent());
    }

    @Test
    void blankTitleReadOnlyOrArchivedSendNothing() {
        View root = open(ServerMenus.factionRecords(true));
        int before = sentCount();
        click(root, "Write");
        ((EditText) find(root, "Short record title")).setText("   ");
        click(root, "Publish Record");
        assertNotNull(find(root, "Title is required before publishing."));

        // With false, archive, new record and publish are all refused even after a title is typed.
        root = open(ServerMenus.factionRecords(false));
        assertFalse(click(root, "Archive Selected"));
        assertFalse(click(root, "Write New Record"));
        click(root, "Write");
        ((EditText) find(root, "Short record title")).setText("Unsanctioned law");
        assertFalse(click(root, "Publish Record"));

        // A single record with status ARCHIVED: its body can still be read, but Archive Selected
        // is refused.
        root = open(new FactionRecordsMenu(1, ContainerLevelAccess.NULL, POS, new FactionRecordsScreenData(true, true, true, true,
                "Archive loaded.", "Kingdom of Vell", "VEL", List.of(new RecordRow(id("old"), "local_law", "Local Law", "public",
                "Public", "ARCHIVED", "Old toll law", "Repealed.", "Aria", T0, "Bram", T0 + ServerMenus.DAY)))));
        assertNotNull(find(root, "Repealed."));
        assertFalse(click(root, "Archive Selected"));
        // One count covers all three screens, so none of the refused clicks sent anything.
        assertEquals(before, sentCount());
    }
}
