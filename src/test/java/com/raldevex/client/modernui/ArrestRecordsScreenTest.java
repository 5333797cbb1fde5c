/*
 * Exercises the Law MDT lectern screen end to end. The screen opens from the bytes that
 * ArrestRecordsMenu writes. Static helpers click labels, type into fields found by their hint, and
 * compare the last sent ArrestRecordsActionPayload. Each helper looks up the current screenView
 * again, so calls chain across tab changes without keeping a stale root. describe renders a text
 * field as [text|hint], which the string checks rely on. The tests cover every law action with
 * full powers, tab-local search, refused actions without powers or on closed records, fallback
 * reasons and minutes, and how selected charges add up into a warrant.
 */
package com.raldevex.client.modernui;

import static com.raldevex.ServerMenus.T0;
import static com.raldevex.ServerMenus.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldevex.ServerMenus;
import com.raldevex.example.MeridianExample;
import com.raldevex.menu.ArrestRecordsMenu;
import com.raldevex.menu.ArrestRecordsScreenData;
import com.raldevex.menu.ArrestRecordsScreenData.ArrestRow;
import com.raldevex.menu.ArrestRecordsScreenData.LawRow;
import com.raldevex.menu.ArrestRecordsScreenData.WarrantRow;
import com.raldevex.network.ArrestRecordsActionPayload;
import com.raldevex.network.ArrestRecordsActionPayload.Action;
import com.raldevex.registry.MeridianMenus;

import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.EditText;

import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.inventory.ContainerLevelAccess;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ArrestRecordsScreenTest {
    /**
     * UUIDs from ServerMenus.id that the fixture rows carry, and that the expected payloads must
     * repeat.
     */
    private static final UUID ARREST = id("arrest");
    private static final UUID WARRANT = id("warrant");
    private static final UUID LAW = id("law");
    private static final UUID CASE = id("case");

    @BeforeAll
    static void boot() throws Exception {
        MeridianExample.boot(Files.createTempDirectory("meridian"));
        MeridianExample.login();
    }

    private static View open(ArrestRecordsMenu server) {
        MeridianExample.openMenu(MeridianMenus.ARREST_RECORDS_LECTERN.get(), "Law MDT", server::writeScreenData);
        return MeridianExample.screenView();
    }

    /** Clicks each label in turn, as a player does; answers whether the last click was taken. */
    private static boolean click(String... labels) {
        // Only the result of the last label is kept, so the navigation clicks before it may be
        // refused without failing the caller.
        boolean taken = false;
        for (String label : labels) {
            taken = MeridianExample.click(MeridianExample.screenView(), label);
        }
        return taken;
    }

    private static void type(String hint, String text) {
        ((EditText) MeridianExample.find(MeridianExample.screenView(), hint)).setText(text);
    }

    /** Types into the field with this hint, then clicks the labels in turn; answers whether the last click was taken. */
    private static boolean submit(String hint, String text, String... labels) {
        type(hint, text);
        return click(labels);
    }

    /** The field below a label (for "Law text", whose hint is also its label). */
    private static void typeBelow(String label, String text) {
        View shown = MeridianExample.find(MeridianExample.screenView(), label);
        ViewGroup panel = shown.getParent();
        int index = 0;
        // Finds the label's index among its siblings by identity; the EditText is taken to be the
        // very next child. This works here because the hint alone cannot tell the field apart from
        // its label.
        while (panel.getChildAt(index) != shown) {
            index++;
        }
        ((EditText) panel.getChildAt(index + 1)).setText(text);
    }

    private static void assertSent(Action action, UUID id, int minutes, String text) {
        // Every payload carries the fixed lectern position ServerMenus.POS. Actions that use no
        // minutes or no text are expected with 0 and an empty string.
        assertEquals(new ArrestRecordsActionPayload(ServerMenus.POS, action, id, minutes, text), MeridianExample.lastSent());
    }

    private static String shown() {
        return MeridianExample.describe(MeridianExample.screenView());
    }

    @Test
    void lawOfficerKeepsCustodyWarrantsLawsAndCasesFromTheServersBytes() {
        open(ServerMenus.arrestRecords(true));
        String home = shown();
        // The home page shows the faction header, Dorn's row with one case, and the record counts
        // from the server data.
        assertTrue(home.contains("Kingdom of Vell [VEL]\n") && home.contains("Dorn\nMember | in custody | cases 1\n")
                && home.contains("People 2 | Arrests 1 | Warrants 1 | Laws 1 | Cases 1. Server law checks remain authoritative."), home);

        click("Custody", "Dorn");
        // Picking Dorn under Custody shows his cell, his end time and the 20 minute sentence from
        // the fixture.
        assertTrue(shown().contains("Cell: Vell Keep / Cell A\nEnds: 2026-01-02 00:00 | 20m\n"), shown());
        click("Sentence");
        // "45" typed into Minutes becomes minutes 45 on EDIT_SENTENCE for the arrest, with empty
        // text.
        assertTrue(submit("Minutes", "45", "Set Sentence"));
        assertSent(Action.EDIT_SENTENCE, ARREST, 45, "");
        click("Report");
        submit("Report text", "Confessed at the ford.", "Update Report");
        assertSent(Action.UPDATE_REPORT, ARREST, 0, "Confessed at the ford.");
        click("Release");
        submit("Reason shown in records", "Fine paid.", "Release Prisoner");
        assertSent(Action.RELEASE, ARREST, 0, "Fine paid.");

        click("Warrants", "Dorn", "Revoke");
        submit("Reason for revoking", "Witness recanted.", "Revoke Selected");
        assertSent(Action.REVOKE_WARRANT, WARRANT, 0, "Witness recanted.");

        click("People", "Eli", "Issue Warrant");
        type("Minutes", "15");
        submit("Reason or charges", "Trespass.", "Issue Warrant");
        // A free-text warrant has no id; its text is the target name, a newline, then the reason
        // ("Eli" then "Trespass."), and it carries the typed 15 minutes.
        assertSent(Action.ISSUE_WARRANT, null, 15, "Eli\nTrespass.");
        click("Choose Charges", "Smuggling", "Use Selected As Charge", "Issue Warrant");
        // Using Smuggling as a charge keeps the target Eli but replaces the typed 15 minutes with
        // the law's 30.
        assertTrue(shown().contains("[Eli|Exact player name]\nSentence minutes\n[30|Minutes]\n"), shown());
        click("Issue With Charges");
        // A warrant with charges sends three lines of text: the name, the law id, and the
        // generated charges report.
        assertSent(Action.ISSUE_WARRANT_LAWS, null, 30, "Eli\n" + LAW + "\nCharges: Smuggling (30m)");

        click("Laws", "Write");
        type("Short law name", "Poaching");
        type("Minutes", "60");
        typeBelow("Law text", "No hunting in the royal forest.");
        click("Write Law");
        // CREATE_LAW sends the title and the body on two lines, with the typed 60 minutes.
        assertSent(Action.CREATE_LAW, null, 60, "Poaching\nNo hunting in the royal forest.");
        click("Archive");
        submit("Reason for archiving", "Repealed.", "Archive Selected");
        assertSent(Action.ARCHIVE_LAW, LAW, 0, "Repealed.");

        click("Cases", "Dorn");
        submit("Role, relationship, or note", "Witness", "Link Selected Person");
        // Links send the chosen id, a newline, then the role. "Witness" stays in the field, so the
        // arrest link below reuses it.
        assertSent(Action.LINK_CASE_PERSON, CASE, 0, id("eli") + "\nWitness");
        click("Link Arrest Report");
        assertSent(Action.LINK_CASE_ARREST, CASE, 0, ARREST + "\nWitness");
        click("Refresh");
        // REFRESH is compared using the payload's two-argument constructor, with no id, minutes or
        // text.
        assertEquals(new ArrestRecordsActionPayload(ServerMenus.POS, Action.REFRESH), MeridianExample.lastSent());
    }

    @Test
    void searchFiltersEachTabAndATabChangeStartsAfresh() {
        View root = open(ServerMenus.arrestRecords(true));
        // "ELI" still matches Eli and hides Dorn, so matching ignores case.
        submit("Search this tab", "ELI", "Search");
        assertNull(MeridianExample.find(root, "Dorn"));
        assertNotNull(MeridianExample.find(root, "Eli"));
        // Each entry is a tab, a row known to be on it, and the message that tab shows when
        // nothing matches.
        for (String[] tab : new String[][] {{"Custody", "Dorn", "No arrest records yet."}, {"Warrants", "Dorn", "No warrants recorded."},
                {"Laws", "Smuggling", "No laws written."}, {"Cases", "Dorn", "No cases recorded."}}) {
            click(tab[0]);
            // An empty [|Search this tab] field after switching tabs shows that the previous tab's
            // query was dropped.
            assertTrue(shown().contains("[|Search this tab]"), shown());
            submit("Search this tab", "nobody", "Search");
            assertNull(MeridianExample.find(root, tab[1]));
            assertNotNull(MeridianExample.find(root, tab[2]));
            // The first three letters in lower case, for example "dor" for Dorn or "smu" for
            // Smuggling, bring the row back.
            submit("Search this tab", tab[1].substring(0, 3).toLowerCase(), "Search");
            assertNotNull(MeridianExample.find(root, tab[1]));
        }
    }

    @Test
    void withoutLawPowersEachLawActionIsDisabledAndWithoutAccessNoRecordsShow() {
        open(ServerMenus.arrestRecords(false));
        int sent = Minecraft.getInstance().getConnection().sent().size();
        // Each chain ends on a law action that must refuse the click; the navigation clicks before
        // it are not checked.
        assertFalse(click("Dorn", "Issue Warrant"));
        assertFalse(click("Custody", "Dorn", "Sentence", "Set Sentence"));
        assertFalse(click("Report", "Update Report"));
        assertFalse(click("Release", "Release Prisoner"));
        assertFalse(click("Warrants", "Dorn", "Issue Warrant"));
        assertFalse(click("Revoke", "Revoke Selected"));
        assertFalse(click("Laws", "Smuggling", "Write Law"));
        assertFalse(click("Archive", "Archive Selected"));
        assertFalse(click("Cases", "Dorn", "Link Selected Person"));
        assertFalse(click("Link Arrest Report"));
        assertEquals(sent, Minecraft.getInstance().getConnection().sent().size());

        // An empty screen data object carrying only a status message yields no jurisdiction, no
        // archive and no tabs at all.
        View root = open(new ArrestRecordsMenu(1, ContainerLevelAccess.NULL, ServerMenus.POS, ArrestRecordsScreenData.empty("You hold no law office.")));
        assertTrue(shown().contains("No jurisdiction\n<Refresh>\nNo arrest archive available.\nLaw powers control access to this lectern.\n"), shown());
        assertNull(MeridianExample.find(root, "Custody"));
    }

    @Test
    void blankReasonsFallBackToTheMdtDefaultsAndBadMinutesSendZero() {
        open(ServerMenus.arrestRecords(true));
        // With no target typed, Issue Warrant is refused. Typing Mira enables it, and a blank
        // reason sends "Mira" followed by an empty line and the default 10 minutes.
        assertFalse(click("Warrants", "Issue Warrant"));
        assertTrue(submit("Exact player name", "Mira", "Issue Warrant"), "typing a target enables the action");
        assertSent(Action.ISSUE_WARRANT, null, 10, "Mira\n");
        assertFalse(click("Laws", "Write", "Write Law"));
        assertTrue(submit("Short law name", "Poaching", "Write Law"), "typing a title enables the action");
        assertSent(Action.CREATE_LAW, null, 10, "Poaching\n");
        click("Custody", "Dorn", "Sentence");
        // Negative minutes ("-5") and text that is not a number ("ten") are both sent as 0.
        submit("Minutes", "-5", "Set Sentence");
        assertSent(Action.EDIT_SENTENCE, ARREST, 0, "");
        submit("Minutes", "ten", "Set Sentence");
        assertSent(Action.EDIT_SENTENCE, ARREST, 0, "");
        click("Release");
        // A single space counts as blank, so the MDT's own release reason is sent.
        submit("Reason shown in records", " ", "Release Prisoner");
        assertSent(Action.RELEASE, ARREST, 0, "Released from Law MDT");
        click("Warrants", "Dorn", "Revoke");
        submit("Reason for revoking", "", "Revoke Selected");
        assertSent(Action.REVOKE_WARRANT, WARRANT, 0, "Revoked from Law MDT");
        click("Laws", "Smuggling", "Archive");
        submit("Reason for archiving", "", "Archive Selected");
        assertSent(Action.ARCHIVE_LAW, LAW, 0, "Archived from Law MDT");
        // Dorn, picked on People, is the person linked from the Cases tab, so a person selection
        // survives the tab change. A blank role falls back to "Related person".
        click("People", "Dorn", "Cases", "Dorn", "Link Selected Person");
        assertSent(Action.LINK_CASE_PERSON, CASE, 0, id("dorn") + "\nRelated person");
        click("Link Arrest Report");
        assertSent(Action.LINK_CASE_ARREST, CASE, 0, ARREST + "\nRelated arrest report");
    }

    @Test
    void closedRecordsAreReadOnlyAndOnlyActiveLawsAddUpAsCharges() {
        UUID dorn = id("dorn");
        ArrestRecordsScreenData data = ServerMenus.arrestRecords(true).data();
        // Nine leading flags, all true, with the fixture's people and cases. The only arrest is
        // released and the only warrant revoked. The laws are the fixture's first law, an active
        // Tax Evasion at 60 minutes, and an archived Curfew at 10 minutes.
        open(new ArrestRecordsMenu(1, ContainerLevelAccess.NULL, ServerMenus.POS, new ArrestRecordsScreenData(true, true, true, true,
                true, true, true, true, true, data.statusMessage(), data.factionName(), data.factionTag(), "", "", "", "", "", 0, 0,
                List.of(), data.people(),
                List.of(new ArrestRow(id("served"), dorn, "Dorn", "released", "Vell Keep", "Cell A", "Bram", T0, T0, "0m", "", "Pardoned", "Aria", T0)),
                List.of(new WarrantRow(id("revoked"), dorn, "Dorn", "revoked", "Aria", T0, 30, "", "Cleared", "Aria", T0, "")),
                List.of(data.laws().getFirst(), new LawRow(id("tax"), "Tax Evasion", "Pay your dues.", 60, "active", "Aria", T0, "", T0),
                        new LawRow(id("curfew"), "Curfew", "Indoors by dusk.", 10, "archived", "Aria", T0, "Repealed", T0)),
                data.cases())));
        // Even with every flag on, a released arrest refuses sentence, report and release edits,
        // while still showing who released it.
        assertFalse(click("Custody", "Dorn", "Sentence", "Set Sentence"));
        assertFalse(click("Report", "Update Report"));
        assertFalse(click("Release", "Release Prisoner"));
        assertTrue(shown().contains("Release: Pardoned by Aria\n"), shown());
        assertFalse(click("Warrants", "Dorn", "Revoke", "Revoke Selected"));
        assertFalse(click("Laws", "Curfew", "Archive", "Archive Selected"));
        // With nothing chosen yet on Charges, Use Selected As Charge is refused.
        assertFalse(click("Charges", "Use Selected As Charge"));
        // Curfew is only clicked and never added. The two charges sum to 30 + 60 = 90 minutes, and
        // the report shows 60 minutes as 1h.
        click("Smuggling", "Use Selected As Charge", "Tax Evasion", "Use Selected As Charge", "Curfew", "Issue Warrant");
        assertTrue(shown().contains("[90|Minutes]\nWarrant report\n[Charges: Smuggling (30m); Tax Evasion (1h)|Reason or charges]\n"
                + "2 law charge(s) selected. Minutes/report can still be edited.\n<Issue With Charges>\n"), shown());
        // Removing Smuggling leaves Tax Evasion alone, so the warrant carries 60 minutes, one law
        // id, and a report rebuilt for that single charge.
        click("Choose Charges", "Smuggling", "Remove Selected Charge", "Issue Warrant");
        click("Issue With Charges");
        assertSent(Action.ISSUE_WARRANT_LAWS, null, 60, "Dorn\n" + id("tax") + "\nCharges: Tax Evasion (1h)");
    }
}
