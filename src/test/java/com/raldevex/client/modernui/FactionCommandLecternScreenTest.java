/*
 * Tests the faction command lectern screen through label-driven helpers that share the static root
 * of the last opened screen. A label of the form "Row>On" is looked up only under the parent of
 * the text "Row". This is how the tests reach one toggle among many identical labels. server
 * builds a copy of the fixture menu with a chosen public-join state and one power removed.
 * disabledActions walks every page to collect the actions shown disabled for that copy. The tests
 * check the payloads for the member, rank, power and recruitment actions, blank drafts that hold
 * actions back, and the exact set of actions each missing power disables.
 */
package com.raldevex.client.modernui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldevex.ServerMenus;
import com.raldevex.example.MeridianExample;
import com.raldevex.menu.FactionCommandLecternMenu;
import com.raldevex.network.FactionCommandActionPayload;
import com.raldevex.network.FactionCommandActionPayload.Action;
import com.raldevex.registry.MeridianMenus;

import icyllis.modernui.view.View;
import icyllis.modernui.widget.EditText;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.world.inventory.ContainerLevelAccess;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FactionCommandLecternScreenTest {
    /**
     * Set by open; scope, click and enabled all read it, so each test opens a menu before using
     * them.
     */
    private static View root;

    @BeforeAll
    static void boot() throws Exception {
        MeridianExample.boot(Files.createTempDirectory("meridian"));
        MeridianExample.login();
    }

    /** The server's menu with every power but the one at {@code denied} (0 create .. 8 manage recruitment; -1 none). */
    private static FactionCommandLecternMenu server(boolean publicJoinable, int denied) {
        // Every flag starts true. For example, denied 4 clears only can[4], and denied -1 leaves
        // all nine granted.
        boolean[] can = new boolean[9];
        Arrays.fill(can, true);
        if (denied >= 0) {
            can[denied] = false;
        }
        FactionCommandLecternMenu base = ServerMenus.factionCommand(true);
        // Copies the fixture menu's text, members and ranks; only the nine power flags and the
        // public-join flag come from the arguments.
        return new FactionCommandLecternMenu(1, null, ContainerLevelAccess.NULL, ServerMenus.POS, true, true, can[0], can[1],
                can[2], can[3], can[4], can[5], can[6], can[7], can[8], base.statusMessage(), base.factionName(), base.factionTag(),
                base.governmentName(), base.leaderName(), publicJoinable, base.joinDescription(), base.members(), base.ranks());
    }

    private static String open(FactionCommandLecternMenu server) {
        MeridianExample.openMenu(MeridianMenus.FACTION_COMMAND_LECTERN.get(), "Faction Command", server::writeScreenData);
        root = MeridianExample.screenView();
        return MeridianExample.describe(root);
    }

    /** Where {@code label} is looked for: the whole screen, or for "Row>On" the parent of the text "Row" (its row or rail). */
    private static View scope(String label) {
        // With no '>' the search covers the whole screen. Otherwise only the part before '>' is
        // found, and its parent is used as the scope.
        int cut = label.indexOf('>');
        return cut < 0 ? root : MeridianExample.find(root, label.substring(0, cut)).getParent();
    }

    private static String name(String label) {
        // indexOf gives -1 when there is no '>', so substring(0) returns the label unchanged.
        return label.substring(label.indexOf('>') + 1);
    }

    private static String click(String... labels) {
        for (String label : labels) {
            // Every click must be taken; the screen text after the last click is returned so the
            // caller can check it.
            assertTrue(MeridianExample.click(scope(label), name(label)), label);
        }
        return MeridianExample.describe(root);
    }

    private static boolean enabled(String label) {
        return MeridianExample.find(scope(label), name(label)).isEnabled();
    }

    private static void type(String hint, String text) {
        ((EditText) MeridianExample.find(root, hint)).setText(text);
    }

    private static void assertSent(Action action, String member, String rank, String text) {
        // Member and rank keys go through ServerMenus.id, and null stays null, just as in the
        // payload.
        assertEquals(new FactionCommandActionPayload(ServerMenus.POS, action, member == null ? null : ServerMenus.id(member),
                rank == null ? null : ServerMenus.id(rank), text), MeridianExample.lastSent());
    }

    @Test
    void aLeaderAssignsKicksShapesRanksAndRecruitsFromTheLectern() {
        String shown = open(ServerMenus.factionCommand(true));
        assertTrue(shown.contains("Kingdom of Vell [VEL]\nPublic join closed\n") && shown.contains("Government: Monarchy | Leader: Aria\n")
                && shown.contains("Member: Aria | Leader\nRank: Leader | #100\n"), shown);

        click("Members");
        type("Search members", "officer");
        shown = click("Search");
        assertTrue(shown.contains("Bram\n") && !shown.contains("Cato\n"), shown);
        // Clear brings back the full list, then Cato is picked and Officer chosen as his target
        // rank.
        shown = click("Clear", "Cato", "Officer");
        assertTrue(shown.contains("Cato is currently Member\nTarget rank: Officer\n"), shown);
        click("Assign Selected Rank");
        assertSent(Action.ASSIGN_MEMBER_RANK, "cato", "Officer", "");
        click("Kick", "Kick Member");
        assertSent(Action.KICK_MEMBER, "cato", null, "");

        shown = click("Ranks", "Member");
        assertTrue(shown.contains("Member | Custom | #10\n") && shown.contains("[Member|New custom rank name]"), shown);
        type("New custom rank name", "Scout");
        // Scoped to the Rank Actions area, so the button is told apart from any other control with
        // the same text.
        click("Rank Actions>Create Rank");
        assertSent(Action.CREATE_RANK, null, null, "Scout");
        click("Rename");
        type("Selected rank name", "Recruit");
        click("Rename Selected");
        assertSent(Action.RENAME_RANK, null, "Member", "Recruit");
        click("Order", "Move Up");
        assertSent(Action.MOVE_RANK_UP, null, "Member", "");
        click("Move Down");
        assertSent(Action.MOVE_RANK_DOWN, null, "Member", "");
        click("Delete", "Delete Selected");
        assertSent(Action.DELETE_RANK, null, "Member", "");

        shown = click("Recruitment");
        assertTrue(shown.contains("Public enrollment is closed\n") && shown.contains("[Traders and builders welcome.|"), shown);
        click("Open Public Join");
        // Public join is closed in this fixture, so the toggle sends "true".
        assertSent(Action.SET_PUBLIC_JOIN, null, null, "true");
        type("Description shown to applicants", "Builders wanted.");
        click("Save Description");
        assertSent(Action.SET_JOIN_DESCRIPTION, null, null, "Builders wanted.");
        click("Invites");
        type("Online player name or known UUID", "Dara");
        click("Invites", "Invite Player");
        assertSent(Action.INVITE_MEMBER, null, null, "Dara");
    }

    @Test
    void powerTogglesGrantWhatIsOffAndRevokeWhatIsOnAndResetsFollowTheSection() {
        open(ServerMenus.factionCommand(true));
        click("Powers", "Officer");
        // Each row holds a section tab, a power shown Off and its id, a power shown On and its id,
        // then the grant, revoke and reset actions for that section.
        Object[][] sections = {
                {"Faction", "Kick Member", "kick_member", "Invite Member", "invite_member", Action.GRANT_FACTION_POWER,
                        Action.REVOKE_FACTION_POWER, Action.RESET_FACTION_POWERS},
                {"Territory", "Use Doors", "use_doors", "Build", "build", Action.GRANT_TERRITORY_DEFAULT,
                        Action.REVOKE_TERRITORY_DEFAULT, Action.RESET_TERRITORY_DEFAULTS},
                {"Records", "Archive Faction Records", "archive_faction_records", "Write Faction Records", "write_faction_records",
                        Action.GRANT_RECORD_POWER, Action.REVOKE_RECORD_POWER, Action.RESET_RECORD_POWERS},
                {"Law", "Manage Jails", "manage_jails", "Write Arrest Report", "write_arrest_report", Action.GRANT_LAW_POWER,
                        Action.REVOKE_LAW_POWER, Action.RESET_LAW_POWERS}};
        for (Object[] section : sections) {
            click((String) section[0]);
            // Clicking Off on a power grants it, and clicking On revokes it. The payload text is
            // the power id, and the rank is Officer.
            click(section[1] + ">Off");
            assertSent((Action) section[5], null, "Officer", (String) section[2]);
            click(section[3] + ">On");
            assertSent((Action) section[6], null, "Officer", (String) section[4]);
            click("Reset This Section");
            assertSent((Action) section[7], null, "Officer", "");
        }
        click("Reset All Powers");
        assertSent(Action.RESET_RANK_DEFAULTS, null, "Officer", "");

        String shown = click("Leader", "Faction");
        // The Leader rank is locked: its toggles and the section reset are disabled, yet Reset All
        // Powers still sends for Leader.
        assertTrue(shown.contains("Leader | locked\n") && shown.contains("Add Role\nLocked\n<On> (disabled) *\n"), shown);
        assertFalse(enabled("Reset This Section"));
        click("Reset All Powers");
        assertSent(Action.RESET_RANK_DEFAULTS, null, "Leader", "");
    }

    @Test
    void blankDraftsHoldBackTheirActionsAndTheJoinStateDecidesWhatIsSent() {
        String shown = open(server(true, -1));
        assertTrue(shown.contains("Public join open\n"), shown);
        // The payload sends "false", but the screen still reads open, because it shows the
        // server's state rather than the click.
        shown = click("Recruitment", "Close Public Join");
        assertSent(Action.SET_PUBLIC_JOIN, null, null, "false");
        assertTrue(shown.contains("Public enrollment is open\n"), shown);
        type("Description shown to applicants", "");
        shown = click("Invites", "Enrollment");
        // Leaving the Enrollment page with an empty description brings back the server's text in
        // the field.
        assertTrue(shown.contains("[Traders and builders welcome.|Description shown to applicants]"), shown);
        click("Invites");
        // Invite Player stays disabled until a name is typed.
        assertFalse(enabled("Invite Player"));
        type("Online player name or known UUID", "Dara");
        assertTrue(enabled("Invite Player"), "typing a name enables the action");

        click("Ranks");
        // A name of only a space leaves Create Rank disabled.
        type("New custom rank name", " ");
        click("Create");
        assertFalse(enabled("Rank Actions>Create Rank"));
        click("Rename");
        assertFalse(enabled("Rename Selected"));
        shown = click("Officer");
        // Selecting a rank fills the rename field with its name, which re-enables Rename Selected.
        assertTrue(shown.contains("[Officer|Selected rank name]") && enabled("Rename Selected"), shown);
    }

    /** Clicks {@code label}, then adds those of {@code actions} shown disabled to {@code disabled}. */
    private static void collectDisabled(Set<String> disabled, String label, String... actions) {
        click(label);
        Arrays.stream(actions).filter(action -> !enabled(action)).forEach(disabled::add);
    }

    /** Walks every page and gives the labels of the actions shown disabled. */
    private static Set<String> disabledActions(FactionCommandLecternMenu server) {
        open(server);
        Set<String> disabled = new TreeSet<>();
        // Each page is opened in a fixed order, because later pages rely on selections made
        // earlier, such as the Member rank before the rank actions.
        collectDisabled(disabled, "Members", "Assign Selected Rank");
        collectDisabled(disabled, "Kick", "Kick Member");
        click("Ranks");
        collectDisabled(disabled, "Member", "Rank Actions>Create Rank");
        collectDisabled(disabled, "Rename", "Rename Selected");
        collectDisabled(disabled, "Order", "Move Up", "Move Down");
        collectDisabled(disabled, "Delete", "Delete Selected");
        collectDisabled(disabled, "Powers", "Add Role>Off", "Reset This Section", "Reset All Powers");
        collectDisabled(disabled, "Recruitment", "Open Public Join", "Save Description");
        click("Invites");
        // A name is typed first, so Invite Player can only be disabled by the missing power and
        // not by a blank draft.
        type("Online player name or known UUID", "Dara");
        collectDisabled(disabled, "Invites", "Invite Player");
        return disabled;
    }

    @Test
    void eachActionIsDisabledForAPlayerWithoutItsPower() {
        // Entry i is the set disabled when power i is denied, running from Create Rank at 0 to the
        // recruitment actions at 8. Copying into a TreeSet gives an ordered listing on failure,
        // while Set equality ignores the implementation.
        List<Set<String>> expected = List.of(Set.of("Rank Actions>Create Rank"), Set.of("Delete Selected"), Set.of("Assign Selected Rank"),
                Set.of("Rename Selected"), Set.of("Move Down", "Move Up"), Set.of("Add Role>Off", "Reset All Powers", "Reset This Section"),
                Set.of("Invite Player"), Set.of("Kick Member"), Set.of("Open Public Join", "Save Description"));
        for (int denied = 0; denied < expected.size(); denied++) {
            assertEquals(new TreeSet<>(expected.get(denied)), disabledActions(server(false, denied)), "denied " + denied);
        }
    }
}
