/*
 * Checks the faction notice board screen: its unread and important counts, its filter tabs,
 * search, and the buttons for each notice action. Tests open the board from a
 * FactionNoticeBoardMenu, click labelled views, and compare the last FactionNoticeActionPayload
 * sent. The second test confirms that refused actions send nothing, using a sent count taken at
 * its start.
 */
package com.raldevex.client.modernui;

import static com.raldevex.ServerMenus.DAY;
import static com.raldevex.ServerMenus.POS;
import static com.raldevex.ServerMenus.T0;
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
import com.raldevex.menu.FactionNoticeBoardMenu;
import com.raldevex.menu.FactionNoticeBoardScreenData;
import com.raldevex.network.FactionNoticeActionPayload;
import com.raldevex.network.FactionNoticeActionPayload.Action;
import com.raldevex.registry.MeridianMenus;

import icyllis.modernui.view.View;
import icyllis.modernui.widget.EditText;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.inventory.ContainerLevelAccess;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModernFactionNoticeBoardScreenTest {
    @BeforeAll
    static void boot() throws Exception {
        MeridianExample.boot(Files.createTempDirectory("meridian"));
        MeridianExample.login();
    }

    private static View open(FactionNoticeBoardMenu server) {
        MeridianExample.openMenu(MeridianMenus.FACTION_NOTICE_BOARD.get(), "Faction Notice Board", server::writeScreenData);
        return MeridianExample.screenView();
    }

    /**
     * Expects the notice's id to equal id(title) and the four text fields to be empty, which is
     * the shape every per-notice action sends.
     */
    private static FactionNoticeActionPayload action(Action action, String title) {
        return new FactionNoticeActionPayload(POS, action, id(title), "", "", "", "");
    }

    @Test
    void playerReadsAndManagesNotices() {
        View root = open(ServerMenus.noticeBoard());
        // The default filter shows only unread notices, so the read "Treaty signed" is hidden
        // while "Raid declared" is selected with its details open.
        assertNotNull(find(root, "2 unread"));
        assertNotNull(find(root, "1 important"));
        // The status line joins read state, severity, acknowledgement and the date formatted by
        // ModernUiWidgets.formatDateTime, here T0 plus two days.
        assertNotNull(find(root, "unread | Urgent | needs ack | " + ModernUiWidgets.formatDateTime(T0 + 2 * DAY)));
        assertNull(find(root, "Treaty signed"));
        assertNotNull(find(root, "Raid declared details."));
        // No row is clicked first, so Mark Read, Acknowledge and Archive act on the notice
        // selected by default.
        click(root, "Mark Read");
        assertEquals(action(Action.MARK_READ, "Raid declared"), lastSent());
        click(root, "Acknowledge");
        assertEquals(action(Action.ACKNOWLEDGE, "Raid declared"), lastSent());
        click(root, "Archive");
        assertEquals(action(Action.ARCHIVE, "Raid declared"), lastSent());
        click(root, "Tax due");
        click(root, "Mark Important");
        assertEquals(action(Action.MARK_IMPORTANT, "Tax due"), lastSent());

        // The All filter brings back read notices such as "Treaty signed", which can then be
        // marked unread.
        click(root, "All");
        assertNotNull(find(root, "read | Info | acknowledged | " + ModernUiWidgets.formatDateTime(T0)));
        click(root, "Treaty signed");
        click(root, "Mark Unread");
        assertEquals(action(Action.MARK_UNREAD, "Treaty signed"), lastSent());
        ((EditText) find(root, "Search notices")).setText("raid");
        // Search narrows the current list to notices matching "raid".
        click(root, "Search");
        assertNotNull(find(root, "Raid declared"));
        assertNull(find(root, "Tax due"));
        click(root, "Refresh");
        assertEquals(new FactionNoticeActionPayload(POS, Action.REFRESH), lastSent());
    }

    @Test
    void actionsFollowTheNoticeStateAndLeadership() {
        View root = open(ServerMenus.noticeBoard());
        // Every refused click below is checked again by this count at the end, across both
        // screens.
        int before = Minecraft.getInstance().getConnection().sent().size();
        click(root, "Clear Selection");
        assertNotNull(find(root, "Select a notice to manage it."));
        assertFalse(click(root, "Mark Unread"));
        assertFalse(click(root, "Mark Important"), "already urgent");
        click(root, "Acknowledged");
        // A notice that is already read and acknowledged refuses Mark Read and Acknowledge.
        click(root, "Treaty signed");
        assertFalse(click(root, "Mark Read"));
        assertFalse(click(root, "Acknowledge"));
        click(root, "Archived");
        click(root, "Clear Selection");
        assertNotNull(find(root, "Select a notice to manage it."));
        // In the Archived filter with nothing selected, every one of the five actions is refused.
        for (String label : List.of("Mark Read", "Mark Unread", "Acknowledge", "Mark Important", "Archive")) {
            assertFalse(click(root, label), label);
        }

        // Hand-built data whose second flag is false; on this screen Acknowledge, Mark Important
        // and Archive are refused for the single listed notice.
        root = open(new FactionNoticeBoardMenu(1, ContainerLevelAccess.NULL, POS, new FactionNoticeBoardScreenData(true, false,
                "Notices synced.", "Kingdom of Vell", "VEL", 1, 0, List.of(ServerMenus.notice("Tax due", "info", false, false, T0)))));
        for (String label : List.of("Acknowledge", "Mark Important", "Archive")) {
            assertFalse(click(root, label), label);
        }
        assertEquals(before, Minecraft.getInstance().getConnection().sent().size());
    }
}
