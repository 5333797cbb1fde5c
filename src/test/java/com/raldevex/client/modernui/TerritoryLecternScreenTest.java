/*
 * Drives the territory lectern screen in MeridianExample's test client: tests open it with server
 * data, switch tabs by clicking their labels, read the view text with describe and check each
 * action's TerritoryLecternActionPayload through lastSent. One open takes a management flag. The
 * other rebuilds the record with some components replaced, so states that ServerMenus does not
 * produce can be shown. The helpers refused and sends make each check one line. sentCount lets a
 * test prove that disabled controls sent nothing. The tests cover a steward's full access, a
 * viewer without authority, screens with no province or restricted access, and locked rows and
 * options.
 */
package com.raldevex.client.modernui;

import static com.raldevex.ServerMenus.POS;
import static com.raldevex.ServerMenus.id;
import static com.raldevex.example.MeridianExample.click;
import static com.raldevex.example.MeridianExample.describe;
import static com.raldevex.example.MeridianExample.find;
import static com.raldevex.example.MeridianExample.lastSent;
import static com.raldevex.network.TerritoryLecternActionPayload.Action.ASSIGN_COMPANY;
import static com.raldevex.network.TerritoryLecternActionPayload.Action.CLEAR_COMPANY;
import static com.raldevex.network.TerritoryLecternActionPayload.Action.CLEAR_PROVINCE_NAME;
import static com.raldevex.network.TerritoryLecternActionPayload.Action.GRANT_COMPANY_PERMISSION;
import static com.raldevex.network.TerritoryLecternActionPayload.Action.GRANT_PERMISSION;
import static com.raldevex.network.TerritoryLecternActionPayload.Action.LINK_CHEST;
import static com.raldevex.network.TerritoryLecternActionPayload.Action.REFRESH;
import static com.raldevex.network.TerritoryLecternActionPayload.Action.REFRESH_UPKEEP;
import static com.raldevex.network.TerritoryLecternActionPayload.Action.RENAME_PROVINCE;
import static com.raldevex.network.TerritoryLecternActionPayload.Action.RESET_PERMISSION;
import static com.raldevex.network.TerritoryLecternActionPayload.Action.REVOKE_COMPANY_PERMISSION;
import static com.raldevex.network.TerritoryLecternActionPayload.Action.REVOKE_PERMISSION;
import static com.raldevex.network.TerritoryLecternActionPayload.Action.UPGRADE_PROVINCE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldevex.ServerMenus;
import com.raldevex.companies.CompanyRole;
import com.raldevex.example.MeridianExample;
import com.raldevex.menu.TerritoryLecternScreenData;
import com.raldevex.menu.TerritoryLecternScreenData.CompanyOptionRow;
import com.raldevex.network.TerritoryLecternActionPayload;
import com.raldevex.registry.MeridianMenus;
import com.raldevex.wire.TerritoryPermission;

import icyllis.modernui.view.View;
import icyllis.modernui.widget.EditText;

import java.lang.reflect.RecordComponent;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TerritoryLecternScreenTest {
    @BeforeAll
    static void boot() throws Exception {
        MeridianExample.boot(Files.createTempDirectory("meridian"));
        MeridianExample.login();
    }

    /**
     * canManage selects whether the server data grants the viewer authority over the province.
     */
    private static View open(boolean canManage) {
        MeridianExample.openMenu(MeridianMenus.TERRITORY_LECTERN.get(), "Territory Lectern", ServerMenus.territoryLectern(canManage)::writeScreenData);
        return MeridianExample.screenView();
    }

    /** The server's data with some components replaced, opened from its bytes. */
    private static View open(Map<String, Object> changes) throws Exception {
        // Starts from the full-authority server data, so every component not named in changes
        // keeps that value.
        TerritoryLecternScreenData data = ServerMenus.territoryLectern(true).data();
        RecordComponent[] parts = TerritoryLecternScreenData.class.getRecordComponents();
        Object[] values = new Object[parts.length];
        for (int index = 0; index < parts.length; index++) {
            // containsKey rather than a null check lets a change set a component to null; map keys
            // that match no component name are never read and so change nothing.
            values[index] = changes.containsKey(parts[index].getName()) ? changes.get(parts[index].getName()) : parts[index].getAccessor().invoke(data);
        }
        // Values are gathered in getRecordComponents order, which matches the canonical
        // constructor's parameters, taken here as the first public constructor.
        TerritoryLecternScreenData changed = (TerritoryLecternScreenData) TerritoryLecternScreenData.class.getConstructors()[0].newInstance(values);
        // The changed record is written to bytes and decoded by the screen, so the test also
        // covers its encoding.
        MeridianExample.openMenu(MeridianMenus.TERRITORY_LECTERN.get(), "Territory Lectern", changed::write);
        return MeridianExample.screenView();
    }

    private static int sentCount() {
        // Size of the client connection's sent list, compared before and after refused clicks.
        return Minecraft.getInstance().getConnection().sent().size();
    }

    /** Each control is disabled: clicking it does nothing. */
    private static void refused(View root, String... labels) {
        for (String label : labels) {
            // The label is the failure message, so an enabled control is named in the report.
            assertFalse(click(root, label), label);
        }
    }

    /** Clicks the control and checks the payload that it sends. */
    private static void sends(View view, String label, TerritoryLecternActionPayload.Action action, UUID rankId, UUID companyId,
                              CompanyRole role, TerritoryPermission permission, String text) {
        assertTrue(click(view, label), label);
        // Actions without a rank, company, role, permission or text expect null there and an empty
        // string for text.
        assertEquals(new TerritoryLecternActionPayload(POS, action, rankId, companyId, role, permission, text), lastSent());
    }

    /** The row of a permission toggle. */
    private static View row(View root, String permission) {
        // Every permission row has its own On/Off toggle, so clicks are limited to the parent of
        // that permission's label.
        return find(root, permission).getParent();
    }

    @Test
    void stewardManagesUpkeepRankAndCompanyPermissionsLandAndName() {
        View root = open(true);
        String shown = describe(root);
        assertTrue(shown.contains("Riverlands\nTownship | Level 2 / 5 | CLAIMED | Standard\nLand\nFaction Land\nFaction-managed\nUpkeep\n5 days\nUpkeep paid\n"), shown);
        // Refresh on the overview carries no ids and empty text.
        sends(root, "Refresh", REFRESH, null, null, null, null, "");

        click(root, "Upkeep");
        // The upkeep tab shows the next level's cost line with OK and 40 / 32, and the stored time
        // with the linked chest's position.
        assertTrue(describe(root).contains("Next level: 3 | Ready to upgrade\nOK Iron Ingot\n40 / 32\n")
                && describe(root).contains("Upkeep due soon\nStored time: 5 days | Chest: x=10 y=64 z=-30\n"));
        sends(root, "Upgrade Province", UPGRADE_PROVINCE, null, null, null, null, "");
        sends(root, "Refresh Upkeep", REFRESH_UPKEEP, null, null, null, null, "");
        sends(root, "Link Nearby Chest", LINK_CHEST, null, null, null, null, "");

        click(root, "Permissions");
        // Selecting the Officer rank shows its rows under a local override.
        click(root, "Officer");
        assertTrue(describe(root).contains("Officer | Local override\nBuild\n<On> *\nBreak Blocks\n<Off>\nUse Doors\n<Off>\nOpen Containers\n<Off>\nClaim Land is"));
        // A toggle sends the opposite of its state: On sends REVOKE_PERMISSION and Off sends
        // GRANT_PERMISSION, with the rank's id from ServerMenus.id.
        sends(row(root, "Build"), "On", REVOKE_PERMISSION, id("Officer"), null, null, TerritoryPermission.BUILD, "");
        sends(row(root, "Open Containers"), "Off", GRANT_PERMISSION, id("Officer"), null, null, TerritoryPermission.OPEN_CONTAINERS, "");
        sends(root, "Reset Local Override", RESET_PERMISSION, id("Officer"), null, null, null, "");

        click(root, "Land");
        // The Land tab has no Claim Land control even though Claim Land appears among the rank
        // permissions.
        assertNull(find(root, "Claim Land"));
        // A company option must be selected first; Assign then sends that company's id.
        click(root, "Iron Forge [IRF]");
        sends(root, "Assign Company Land", ASSIGN_COMPANY, null, id("forge"), null, null, "");
        sends(root, "Clear Company", CLEAR_COMPANY, null, null, null, null, "");
        // Before any role is clicked, the company permission rows are DIRECTOR's; clicking Member
        // switches them to MEMBER.
        sends(row(root, "Build"), "On", REVOKE_COMPANY_PERMISSION, null, null, CompanyRole.DIRECTOR, TerritoryPermission.BUILD, "");
        click(root, "Member");
        sends(row(root, "Use Doors"), "Off", GRANT_COMPANY_PERMISSION, null, null, CompanyRole.MEMBER, TerritoryPermission.USE_DOORS, "");

        click(root, "Overview");
        // Rename is looked up inside the Actions row so the click lands on that button and not on
        // another view with the same label.
        click(find(root, "Actions").getParent(), "Rename");
        ((EditText) find(root, "Province name")).setText("Vell Riverlands");
        // Save Name sends the typed text, Vell Riverlands, as the payload text.
        sends(root, "Save Name", RENAME_PROVINCE, null, null, null, null, "Vell Riverlands");
        sends(root, "Clear Name", CLEAR_PROVINCE_NAME, null, null, null, null, "");
    }

    @Test
    void withoutAuthorityEveryActionButRefreshIsDisabledAndWithoutAProvinceNoPageShows() {
        View root = open(false);
        // Taken before the refused clicks, so the equality check later proves none of them sent a
        // payload.
        int before = sentCount();
        refused(find(root, "Actions").getParent(), "Rename");
        // Tabs and the rank selection stay usable without authority; only the actions under them
        // are refused.
        click(root, "Upkeep");
        refused(root, "Upgrade Province", "Refresh Upkeep", "Link Nearby Chest");
        click(root, "Permissions");
        click(root, "Officer");
        refused(root, "Reset Local Override");
        refused(row(root, "Build"), "On");
        click(root, "Land");
        refused(root, "Assign Company Land", "Clear Company");
        refused(row(root, "Build"), "On");
        click(root, "Rename");
        refused(root, "Save Name", "Clear Name");
        assertEquals(before, sentCount());
        click(root, "Overview");
        // The overview's refresh button reads Refresh UI here and still sends REFRESH.
        sends(root, "Refresh UI", REFRESH, null, null, null, null, "");

        // Data from unavailable carries only the position and a reason, and the screen shows that
        // reason under its heading.
        MeridianExample.openMenu(MeridianMenus.TERRITORY_LECTERN.get(), "Territory Lectern", TerritoryLecternScreenData.unavailable(POS, "Stand inside a province.")::write);
        assertTrue(describe(MeridianExample.screenView()).contains("No province anchored here.\nStand inside a province.\n"));
        MeridianExample.openMenu(MeridianMenus.TERRITORY_LECTERN.get(), "Territory Lectern", TerritoryLecternScreenData.restricted(POS, "Only Vell ranks.")::write);
        assertTrue(describe(MeridianExample.screenView()).contains("Territory access restricted.\nOnly Vell ranks.\n"));
        // A restricted screen builds no tabs, so no Overview view exists.
        assertNull(find(MeridianExample.screenView(), "Overview"));
    }

    @Test
    void leaderRowsLockedUpgradeUnavailableAndCompanyLandLockedRefuseTheirActions() throws Exception {
        // Keys must be record component names exactly. companyRolePermissions is empty to show the
        // no-data message. companyLandUnlocked false should disable Assign.
        View root = open(Map.of("upgradeAvailable", false, "companyLandUnlocked", false, "assignedCompanyName", "Iron Forge", "landType", "Company Land",
                "companyOptions", List.of(new CompanyOptionRow(id("guild"), "River Guild", "RVG", 2, false), new CompanyOptionRow(id("forge"), "Iron Forge", "IRF", 1, true)),
                "companyRolePermissions", List.of()));
        int before = sentCount();
        click(root, "Upkeep");
        refused(root, "Upgrade Province");
        click(root, "Permissions");
        // The Leader row's Build toggle is shown as locked and disabled under the faction default.
        assertTrue(describe(root).contains("Leader | Faction default\nBuild\nLocked\n<On> (disabled) *\n"));
        refused(root, "Reset Local Override");
        click(root, "Land");
        String shown = describe(root);
        assertTrue(shown.contains("Land type: Company Land | Assigned: Iron Forge\nNo company role permission data available.\n")
                && shown.contains("Selected: Iron Forge [IRF]\n") && shown.contains("Company Land unlocks at the configured province level."), shown);
        // Assign is refused while Company Land is locked, even with Iron Forge selected.
        refused(root, "Assign Company Land");
        assertEquals(before, sentCount());
        // Clear Company still sends while Company Land is locked.
        sends(root, "Clear Company", CLEAR_COMPANY, null, null, null, null, "");
    }
}
