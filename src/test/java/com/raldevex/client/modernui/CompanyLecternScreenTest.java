/*
 * Tests the company lectern screen opened from ServerMenus.companyLectern data, for a manager and
 * for a player who cannot manage. The helper sends asserts that a click was taken and then
 * compares the resulting CompanyLecternActionPayload. sentCount proves when clicks send nothing.
 * Archiving is a two-step flow: the first click only shows a confirmation, and the confirmation
 * goes away on Cancel or when another company is chosen. The found flow takes its name and tag
 * from fields located under their labels.
 */
package com.raldevex.client.modernui;

import static com.raldevex.ServerMenus.POS;
import static com.raldevex.ServerMenus.id;
import static com.raldevex.example.MeridianExample.click;
import static com.raldevex.example.MeridianExample.describe;
import static com.raldevex.example.MeridianExample.find;
import static com.raldevex.example.MeridianExample.lastSent;
import static com.raldevex.network.CompanyLecternActionPayload.Action.ADD_MEMBER;
import static com.raldevex.network.CompanyLecternActionPayload.Action.CREATE_COMPANY;
import static com.raldevex.network.CompanyLecternActionPayload.Action.DISBAND_COMPANY;
import static com.raldevex.network.CompanyLecternActionPayload.Action.REFRESH;
import static com.raldevex.network.CompanyLecternActionPayload.Action.REMOVE_MEMBER;
import static com.raldevex.network.CompanyLecternActionPayload.Action.SET_ROLE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldevex.ServerMenus;
import com.raldevex.companies.CompanyRole;
import com.raldevex.example.MeridianExample;
import com.raldevex.network.CompanyLecternActionPayload;
import com.raldevex.network.CompanyLecternActionPayload.Action;
import com.raldevex.registry.MeridianMenus;

import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.EditText;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CompanyLecternScreenTest {
    @BeforeAll
    static void boot() throws Exception {
        MeridianExample.boot(Files.createTempDirectory("meridian"));
        MeridianExample.login();
    }

    private static View open(boolean canManage) {
        // The only thing varied is whether the player can manage; all other fixture data is the
        // same for both cases.
        MeridianExample.openMenu(MeridianMenus.COMPANY_LECTERN.get(), "Company Lectern", ServerMenus.companyLectern(canManage)::writeScreenData);
        return MeridianExample.screenView();
    }

    /** Clicks the control and checks the payload that it sends. */
    private static void sends(View root, String label, Action action, String company, String player, CompanyRole role, String text, String tag) {
        // Checking that the click was taken first stops a refused click from passing against a
        // stale lastSent packet that already matches.
        assertTrue(click(root, label), label);
        // Null company or player stays null; any other value is a fixture key turned into a UUID
        // by ServerMenus.id.
        assertEquals(new CompanyLecternActionPayload(POS, action, company == null ? null : id(company), player == null ? null : id(player),
                role, text, tag), lastSent());
    }

    private static int sentCount() {
        return Minecraft.getInstance().getConnection().sent().size();
    }

    /** The field under its label, as a player finds it. */
    private static EditText field(View root, String label) {
        View shown = find(root, label);
        ViewGroup form = (ViewGroup) shown.getParent();
        int index = 0;
        // Finds the label's position among its siblings by identity, and returns the EditText
        // placed right after it.
        while (form.getChildAt(index) != shown) {
            index++;
        }
        return (EditText) form.getChildAt(index + 1);
    }

    @Test
    void managerFoundsACompanyEditsTheRosterAndArchivesAfterConfirming() {
        View root = open(true);
        String shown = describe(root);
        // River Guild starts as the selected company, so actions that need a company target it
        // until another company is clicked.
        assertTrue(shown.contains("Kingdom of Vell [VEL]\nCan found\n") && shown.contains("River Guild [RVG]\n  active | 2 members | a1b2\n")
                && shown.contains("Iron Forge [IRF]\nactive | 1 members | c3d4\n") && shown.contains("Selected: River Guild [RVG]\n"), shown);
        sends(root, "Refresh", REFRESH, null, null, null, "", "");
        click(root, "Cato");
        // The member is added to the selected company, guild, using the faction player picked just
        // before, cato.
        sends(root, "Add Faction Member", ADD_MEMBER, "guild", "cato", null, "", "");

        click(root, "Roles");
        click(root, "Bram");
        assertTrue(describe(root).contains("Bram | Member\n"));
        // Each role button sends SET_ROLE for the same selected member, differing only in the
        // CompanyRole.
        sends(root, "Set Director", SET_ROLE, "guild", "bram", CompanyRole.DIRECTOR, "", "");
        sends(root, "Set Manager", SET_ROLE, "guild", "bram", CompanyRole.MANAGER, "", "");
        sends(root, "Set Member", SET_ROLE, "guild", "bram", CompanyRole.MEMBER, "", "");
        sends(root, "Remove Company Member", REMOVE_MEMBER, "guild", "bram", null, "", "");

        click(root, "Iron Forge [IRF]");
        click(root, "Archive");
        int before = sentCount();
        // The first click sends nothing and only shows the confirmation text naming the company.
        click(root, "Archive Company");
        assertEquals(before, sentCount());
        assertTrue(describe(root).contains("Archive Iron Forge? This preserves history and returns company land to Faction Land.\n"));
        // Confirming sends DISBAND_COMPANY for the forge company with a fixed reason; the button
        // then goes back to its unconfirmed label.
        sends(root, "Confirm Archive", DISBAND_COMPANY, "forge", null, null, "Archived from Company Lectern.", "");
        assertTrue(describe(root).contains("<Archive Company>\n"));

        click(root, "Found New Company");
        click(root, "Bram");
        assertTrue(describe(root).contains("Bram - Officer\n"));
        field(root, "Company name").setText("Harbor Crew");
        field(root, "Company tag").setText("HBC");
        // Creating sends no company id. The chosen founder bram goes in the player field, and the
        // name and tag go in text and tag.
        sends(root, "Create Company", CREATE_COMPANY, null, "bram", null, "Harbor Crew", "HBC");
    }

    @Test
    void aPlayerWhoCannotManageHasEveryActionDisabledButRefresh() {
        View root = open(false);
        assertTrue(describe(root).contains("Kingdom of Vell [VEL]\nRoster only\n"));
        int before = sentCount();
        assertFalse(click(root, "Add Faction Member"));
        click(root, "Roles");
        for (String action : new String[] {"Set Director", "Set Manager", "Set Member", "Remove Company Member"}) {
            assertFalse(click(root, action), action);
        }
        click(root, "Archive");
        // Because of the ||, the second click runs only if the first was refused, so the assertion
        // holds only when both are refused.
        assertFalse(click(root, "Archive Company") || click(root, "Found New Company"));
        // Without the power, the Found page explains which ranks may found companies, and Create
        // Company stays refused.
        click(root, "Found");
        assertTrue(describe(root).contains("Your rank cannot found companies. Leaders, Officers, or ranks with Found Company can use this flow.\n"));
        assertFalse(click(root, "Create Company"));
        assertEquals(before, sentCount());
        sends(root, "Refresh", REFRESH, null, null, null, "", "");
    }

    @Test
    void creatingNeedsNameAndTagAndAnArchiveConfirmationIsDroppedByCancelOrAnotherCompany() {
        View root = open(true);
        int before = sentCount();
        click(root, "Found");
        field(root, "Company name").setText("Harbor Crew");
        // With only a name, and then with a tag of just spaces, Create Company sends nothing and
        // the name draft stays in place until Clear Draft.
        click(root, "Create Company");
        field(root, "Company tag").setText("  ");
        click(root, "Create Company");
        assertEquals("Harbor Crew", field(root, "Company name").getText().toString());
        click(root, "Clear Draft");
        assertEquals("", field(root, "Company name").getText().toString());

        click(root, "Manage");
        click(root, "Archive");
        // Cancel, and selecting another company, each drop a pending confirmation back to the
        // plain Archive Company button.
        for (String leave : new String[] {"Cancel", "Iron Forge [IRF]"}) {
            click(root, "Archive Company");
            click(root, leave);
            assertTrue(describe(root).contains("<Archive Company>\n"), leave);
        }
        assertEquals(before, sentCount());
    }
}
