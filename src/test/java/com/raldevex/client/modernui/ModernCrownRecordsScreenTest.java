/*
 * Checks the Crown Records screen in its staff and public modes. Each test opens a screen from a
 * CrownRecordsMenu and reads its text through `describe` and `find`. Wizards are driven with three
 * helpers: `step` presses ">" on a labelled selector, `type` fills the text fields in tree order,
 * and `wire` builds the expected text field. The result is compared against the last
 * CrownRecordsActionPayload sent.
 */
package com.raldevex.client.modernui;

import static com.raldevex.ServerMenus.POS;
import static com.raldevex.ServerMenus.id;
import static com.raldevex.example.MeridianExample.click;
import static com.raldevex.example.MeridianExample.describe;
import static com.raldevex.example.MeridianExample.find;
import static com.raldevex.example.MeridianExample.lastSent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldevex.ServerMenus;
import com.raldevex.example.MeridianExample;
import com.raldevex.menu.CrownRecordsMenu;
import com.raldevex.menu.CrownRecordsScreenData;
import com.raldevex.network.CrownRecordsActionPayload;
import com.raldevex.network.CrownRecordsActionPayload.Action;
import com.raldevex.registry.MeridianMenus;

import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.EditText;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.inventory.ContainerLevelAccess;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModernCrownRecordsScreenTest {
    /**
     * Row labels exactly as the screen shows them, used to find and select the sample raid,
     * treaty, obligation and charter.
     */
    private static final String RAID = "scheduled | Reclaim the ford | border";
    private static final String TREATY = "proposed | clauses 3 | unresolved 1";
    private static final String OBLIGATION = "pending | 120 gold | Ostmark";
    private static final String CHARTER = "pending | port | Kingdom of Vell";
    /**
     * The string form of the faction ids, which is how factions appear inside the wire text.
     */
    private static final String VELL = id("vell").toString();
    private static final String OSTMARK = id("ostmark").toString();

    @BeforeAll
    static void boot() throws Exception {
        MeridianExample.boot(Files.createTempDirectory("meridian"));
        MeridianExample.login();
    }

    private static View open(CrownRecordsMenu server) {
        MeridianExample.openMenu(MeridianMenus.CROWN_RECORDS_LECTERN.get(), "Crown Records", server::writeScreenData);
        return MeridianExample.screenView();
    }

    /** Clicks ">" {@code times} times on the selector shown under {@code label}. */
    private static void step(View root, String label, int times) {
        for (int turn = 0; turn < times; turn++) {
            // The label is looked up again on each turn, so every click goes to the views
            // currently shown; with times at 0 nothing is clicked and the selector keeps its
            // default.
            View shown = find(root, label);
            ViewGroup parent = (ViewGroup) shown.getParent();
            // Finds the label's position among its siblings, because the selector is the view
            // right after it; for example, step(root, "Defender", 1) clicks the ">" in the sibling
            // that follows "Defender" once.
            int index = 0;
            while (parent.getChildAt(index) != shown) {
                index++;
            }
            click(parent.getChildAt(index + 1), ">");
        }
    }

    /**
     * Depth-first and pre-order, so fields come back in the order they appear on screen, which
     * `type` depends on; the loop condition also stops at views that are not groups.
     */
    private static List<EditText> fields(View view, List<EditText> found) {
        if (view instanceof EditText field) {
            found.add(field);
        }
        for (int index = 0; view instanceof ViewGroup group && index < group.getChildCount(); index++) {
            fields(group.getChildAt(index), found);
        }
        return found;
    }

    /** Types into the wizard's fields, which come in this order: title, amount (where it has one), notes or body. */
    private static void type(View root, String title, String amount, String notes) {
        List<EditText> fields = fields(root, new ArrayList<>());
        // Title goes first and notes last, and amount is typed only when exactly three fields
        // exist. With a single field, both calls hit the same field and the notes text wins.
        fields.getFirst().setText(title);
        fields.getLast().setText(notes);
        if (fields.size() == 3) {
            fields.get(1).setText(amount);
        }
    }

    /**
     * Joins the fields with the unit separator character U+001F, which is how the payload's text
     * packs several values into one string.
     */
    private static String wire(String... fields) {
        return String.join("\u001F", fields);
    }

    private static int sentCount() {
        return Minecraft.getInstance().getConnection().sent().size();
    }

    @Test
    void staffSeeTheCountsRefreshAndScheduleAFinalSiegeOnADefenderProvince() {
        View root = open(ServerMenus.crownRecords(true));
        String shown = describe(root);
        // `describe` gives one line per shown text, so the check expects each section's name,
        // count and hint in a row: 1 raid, 1 economy record and 2 records.
        assertTrue(shown.contains("Staff view\n") && shown.contains("<Operations>\n"), shown);
        assertTrue(shown.contains("Raids\n1\nSchedule, target, start, end, outcome\nEconomy\n1\nRecord or settle obligations\n"
                + "Records\n2\nTreaties, charters, outcomes\n"), shown);
        click(root, RAID);
        assertNotNull(find(root, "Raid selected"));
        assertNotNull(find(root, "Target scope: selected | Ford Keep"));
        click(root, "Refresh");
        assertEquals(new CrownRecordsActionPayload(POS, Action.REFRESH), lastSent());

        // Clears the raid selected above so that Schedule Raid opens without a chosen record.
        click(root, "Clear Selection");
        click(root, "Schedule Raid");
        // One step on each selector turns the dashboard defaults "VELL, VELL, normal
        // crown_enforcement all all" into defender Ostmark, final_siege and war_action. Clicking
        // Ford Keep then sets the scope to "selected province:" plus the ford id.
        step(root, "Defender", 1);
        step(root, "Raid type", 1);
        step(root, "Purpose", 1);
        click(root, "Ford Keep");
        assertNotNull(find(root, "Target: Ford Keep"));
        type(root, "Ford Siege", "90", "Take the keep.");
        click(root, "Submit");
        // The typed "90" arrives as the int amount, and the fourth wire field packs raid type,
        // purpose, target scope and target, separated by spaces.
        assertEquals(new CrownRecordsActionPayload(POS, Action.SCHEDULE_RAID, null, wire("Ford Siege", VELL, OSTMARK,
                "final_siege war_action selected province:" + id("ford"), "Take the keep."), 90), lastSent());
    }

    /**
     * One wizard run. It holds the tab to open, the row to select (null for none), the task
     * button, the selector label and its number of ">" presses, plus the action, record id, amount
     * and wire text that are expected.
     */
    private record Case(String tab, String row, String task, String selector, int steps, Action action, UUID id, int amount, String text) {
    }

    @Test
    void eachWizardSendsItsActionRecordIdAndWireFields() {
        String notes = "Reviewed";
        // Each case yields a different action only through its step count on the same selector;
        // for example, Target action at 0 to 4 walks ADD_HERE, REMOVE_HERE, ALL, SELECTED and
        // PREVIEW_ALL.
        for (Case wizard : List.of(
                new Case("Dashboard", null, "Schedule Raid", "Purpose", 3, Action.SCHEDULE_RAID, null, 5,
                        wire("T", VELL, VELL, "normal crown_enforcement all all", notes)),
                new Case("Raids", RAID, "Targets", "Target action", 0, Action.RAID_TARGET_ADD_HERE, id("raid"), 5, notes),
                new Case("Raids", RAID, "Targets", "Target action", 1, Action.RAID_TARGET_REMOVE_HERE, id("raid"), 5, notes),
                new Case("Raids", RAID, "Targets", "Target action", 2, Action.RAID_TARGET_ALL, id("raid"), 5, notes),
                new Case("Raids", RAID, "Targets", "Target action", 3, Action.RAID_TARGET_SELECTED, id("raid"), 5, notes),
                new Case("Raids", RAID, "Targets", "Target action", 4, Action.RAID_TARGET_PREVIEW_ALL, id("raid"), 5, notes),
                new Case("Raids", RAID, "Lifecycle", "Lifecycle action", 0, Action.RAID_START, id("raid"), 5, notes),
                new Case("Raids", RAID, "Lifecycle", "Lifecycle action", 1, Action.RAID_END, id("raid"), 5, notes),
                new Case("Raids", RAID, "Lifecycle", "Lifecycle action", 2, Action.RAID_CANCEL, id("raid"), 5, notes),
                new Case("Raids", RAID, "Raid Outcome", "Outcome type", 0, Action.RECORD_ATTACKER_OUTCOME, id("raid"), 5, notes),
                new Case("Raids", RAID, "Raid Outcome", "Outcome type", 1, Action.RECORD_DEFENDER_OUTCOME, id("raid"), 5, notes),
                new Case("Raids", RAID, "Raid Outcome", "Outcome type", 2, Action.RESOLVE_RAID, id("raid"), 5, notes),
                new Case("Raids", RAID, "Reparation / Pressure", "Record type", 0, Action.CREATE_REPARATION, id("raid"), 5, notes),
                new Case("Raids", RAID, "Reparation / Pressure", "Record type", 1, Action.RECORD_PRESSURE, id("raid"), 5, notes),
                new Case("Treaties", null, "Propose Treaty", "Participant", 1, Action.PROPOSE_TREATY, null, 5,
                        wire("T", VELL, OSTMARK, "", notes)),
                new Case("Treaties", TREATY, "Ratify Treaty", "Proposer", 1, Action.RATIFY_TREATY, id("treaty"), 5,
                        wire("T", OSTMARK, id("treaty").toString(), "", notes)),
                new Case("Economy", null, "Record Economy", "Currency / type", 1, Action.RECORD_FACTION_ECONOMY, null, 5,
                        wire(VELL, "bounty_payout", "", "crown", notes)),
                new Case("Economy", OBLIGATION, "Settle Obligation", "Economy action", 0, Action.ECONOMY_PAID, id("obligation"), 5,
                        wire(VELL, "charter_fee", id("obligation").toString(), "crown", notes)),
                new Case("Economy", OBLIGATION, "Settle Obligation", "Economy action", 1, Action.ECONOMY_WAIVED, id("obligation"), 5,
                        wire(VELL, "charter_fee", id("obligation").toString(), "crown", notes)),
                new Case("Economy", OBLIGATION, "Settle Obligation", "Economy action", 2, Action.ECONOMY_VOIDED, id("obligation"), 5,
                        wire(VELL, "charter_fee", id("obligation").toString(), "crown", notes)),
                new Case("Charters", null, "Issue Charter", "Charter type", 3, Action.ISSUE_FACTION_CHARTER, null, 5,
                        wire("T", VELL, "", "port", notes)),
                new Case("Charters", CHARTER, "Approve Charter", "Faction", 1, Action.APPROVE_CHARTER, id("charter"), 5,
                        wire("T", OSTMARK, id("charter").toString(), "airship_license", notes)),
                new Case("Dashboard", null, "Send Notice", "Severity", 1, Action.SEND_FACTION_NOTICE, null, 60,
                        wire("T", VELL, "urgent", "members", notes)))) {
            // A fresh screen for each case keeps one wizard's selection and field values from
            // carrying into the next.
            View root = open(ServerMenus.crownRecords(true));
            click(root, wizard.tab());
            if (wizard.row() != null) {
                click(root, wizard.row());
            }
            click(root, wizard.task());
            step(root, wizard.selector(), wizard.steps());
            type(root, "T", "5", notes);
            click(root, "Submit");
            // The message names the task and step count, so a failure points at the exact case.
            assertEquals(new CrownRecordsActionPayload(POS, wizard.action(), wizard.id(), wizard.text(), wizard.amount()), lastSent(),
                    wizard.task() + " " + wizard.steps());
        }
    }

    @Test
    void submitSendsNothingWhileTheWizardLacksWhatTheServerNeeds() {
        View root = open(ServerMenus.crownRecords(true));
        click(root, "Schedule Raid");
        step(root, "Raid type", 1);
        // A final siege with target All is refused until a province is picked, and choosing Use
        // All again makes Submit refuse once more.
        assertNotNull(find(root, "Final siege raids must target a specific province, not All."));
        assertFalse(click(root, "Submit"));
        step(root, "Defender", 1);
        click(root, "Ford Keep");
        assertNotNull(find(root, "Ready. Server validation still decides the result."));
        click(root, "Use All");
        assertFalse(click(root, "Submit"));

        click(root, "Economy");
        click(root, "Record Economy");
        // Stepping Record Economy to a settlement action needs a selected record, so Submit
        // refuses until one is chosen.
        step(root, "Economy action", 1);
        assertNotNull(find(root, "Select the matching record before submitting."));
        assertFalse(click(root, "Submit"));

        int before = sentCount();
        click(root, "Treaties");
        click(root, "Propose Treaty");
        // A title of only spaces counts as blank. Here the check is an unchanged sent count plus
        // the prompt, not the click's return value.
        type(root, "  ", "5", "");
        click(root, "Submit");
        assertEquals(before, sentCount());
        assertNotNull(find(root, "Enter a name or title."));

        CrownRecordsScreenData.FactionOption vell = new CrownRecordsScreenData.FactionOption(id("vell"), "Kingdom of Vell", "VEL");
        // Screen data built by hand with a single FactionOption, which leaves the raid wizard
        // unable to pick two different factions.
        root = open(new CrownRecordsMenu(1, null, ContainerLevelAccess.NULL, new CrownRecordsScreenData(POS, true, "",
                List.of(), List.of(), List.of(), List.of(), List.of(), List.of(vell), List.of())));
        click(root, "Schedule Raid");
        assertNotNull(find(root, "At least two factions are needed to schedule a raid."));
        assertFalse(click(root, "Submit"));
    }

    @Test
    void publicViewShowsRecordsWithoutStaffControls() {
        View root = open(ServerMenus.crownRecords(false));
        assertNotNull(find(root, "Public read-only"));
        assertNotNull(find(root, "Players can read public Crown records here. Staff controls are hidden."));
        click(root, RAID);
        assertNotNull(find(root, "Raid selected"));
        String shown = describe(root);
        // Each label is matched against the full describe text so that none of the staff-only
        // controls appears anywhere.
        for (String staffOnly : List.of("<Operations>", "Task Rail", "<Schedule Raid>", "<Targets>", "<Lifecycle>", "<Clear Selection>")) {
            assertFalse(shown.contains(staffOnly), staffOnly + " in\n" + shown);
        }
        click(root, "Refresh");
        assertEquals(new CrownRecordsActionPayload(POS, Action.REFRESH), lastSent());
    }
}
