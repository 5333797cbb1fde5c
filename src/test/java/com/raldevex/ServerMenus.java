/*
 * Builds fixed server-side fixtures for the client tests: one factory per Meridian screen returns
 * a menu, or screen data for the arrest baton, filled with hard-coded rows, window id 1,
 * ContainerLevelAccess.NULL and the shared POS. Boolean parameters are passed into the permission
 * flags, so a test can open the same screen with or without rights. Every UUID comes from
 * id(name), which gives the same value for the same name in any call, so rows in different lists
 * point at each other. Timestamps are T0 plus whole DAY steps.
 */
package com.raldevex;

import com.raldevex.companies.CompanyRole;
import com.raldevex.factions.FactionManagementPermission;
import com.raldevex.factions.PublicFactionOption;
import com.raldevex.menu.ArrestBatonScreenData;
import com.raldevex.menu.ArrestBatonScreenData.DestinationRow;
import com.raldevex.menu.ArrestRecordsMenu;
import com.raldevex.menu.ArrestRecordsScreenData;
import com.raldevex.menu.ArrestRecordsScreenData.ArrestRow;
import com.raldevex.menu.ArrestRecordsScreenData.CaseRow;
import com.raldevex.menu.ArrestRecordsScreenData.JailCellRow;
import com.raldevex.menu.ArrestRecordsScreenData.LawRow;
import com.raldevex.menu.ArrestRecordsScreenData.PersonRow;
import com.raldevex.menu.ArrestRecordsScreenData.WarrantRow;
import com.raldevex.menu.CitizenshipLedgerMenu;
import com.raldevex.menu.CompanyLecternMenu;
import com.raldevex.menu.CompanyLecternScreenData;
import com.raldevex.menu.CompanyLecternScreenData.CompanyMemberRow;
import com.raldevex.menu.CompanyLecternScreenData.CompanyRow;
import com.raldevex.menu.CrownRecordsMenu;
import com.raldevex.menu.CrownRecordsScreenData;
import com.raldevex.menu.FactionCommandLecternMenu;
import com.raldevex.menu.FactionMemberView;
import com.raldevex.menu.FactionNoticeBoardMenu;
import com.raldevex.menu.FactionNoticeBoardScreenData;
import com.raldevex.menu.FactionNoticeBoardScreenData.NoticeRow;
import com.raldevex.menu.FactionRankView;
import com.raldevex.menu.FactionRecordsMenu;
import com.raldevex.menu.FactionRecordsScreenData;
import com.raldevex.menu.FactionRecordsScreenData.RecordRow;
import com.raldevex.menu.PrisonManagementMenu;
import com.raldevex.menu.PrisonManagementScreenData;
import com.raldevex.menu.TerritoryLecternMenu;
import com.raldevex.menu.TerritoryLecternScreenData;
import com.raldevex.menu.TerritoryLecternScreenData.CompanyOptionRow;
import com.raldevex.menu.TerritoryLecternScreenData.CompanyRolePermissionRow;
import com.raldevex.menu.TerritoryLecternScreenData.RankPermissionRow;
import com.raldevex.menu.TerritoryLecternScreenData.RequirementRow;
import com.raldevex.territory.TerritoryOverlayDto;
import com.raldevex.wire.ArrestDestinationMode;
import com.raldevex.wire.LawPermission;
import com.raldevex.wire.TerritoryPermission;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.ContainerLevelAccess;

/** Server-side menus, as a Meridian server builds them, for the screens that the tests open, and the provinces it maps. */
public final class ServerMenus {
    /**
     * Anchor position passed to each menu or screen data built here.
     */
    public static final BlockPos POS = new BlockPos(12, 64, -30);
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final long DAY = 86_400_000L;
    /**
     * Fixed base time in epoch milliseconds, so fixture timestamps never depend on the clock.
     */
    public static final long T0 = 1_767_225_600_000L;

    /**
     * Only static factories; no instances.
     */
    private ServerMenus() {
    }

    /**
     * Type 3 name-based UUID from the name's UTF-8 bytes, so it is deterministic: id("aria") is
     * the same UUID in factionCommand and companyLectern, and id("Leader") names both the Leader
     * rank and the rank reference on Aria's member row. Names are case-sensitive, so id("leader")
     * would give another UUID.
     */
    public static UUID id(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Two public factions and one pending invite from Northwatch at T0; requireConfirmation is
     * passed through unchanged, and the last argument is the status text ModernScreensTest expects
     * on the ledger screen.
     */
    public static CitizenshipLedgerMenu citizenshipLedger(boolean requireConfirmation) {
        return new CitizenshipLedgerMenu(1, null, ContainerLevelAccess.NULL, POS,
                List.of(new PublicFactionOption(id("vell"), "Kingdom of Vell", "VEL", "Traders and builders welcome.", 0x3366CC, "minecraft:shield"),
                        new PublicFactionOption(id("ostmark"), "Ostmark", "OST", "Frontier wardens.", 0xAA3322, "minecraft:iron_sword")),
                List.of(new CitizenshipLedgerMenu.FactionInviteOption(id("invite"), id("northwatch"), "Northwatch", "NWT", "Captain Rhea", T0)),
                true, requireConfirmation, null, "Choose a faction to join.");
    }

    /**
     * The rank's id is id(name), so member rows can refer to it by the same name. locked selects
     * the "Leader" type label over "Custom" and fills the lock flag of each permission group.
     */
    public static FactionRankView rank(String name, int weight, int members, boolean locked, Set<TerritoryPermission> territory,
                                       Set<FactionManagementPermission> powers, Set<LawPermission> law) {
        // powers is split on recordPower(): powers without it go to the first management set and
        // those with it to the second, so each power lands in exactly one set. Set.copyOf makes
        // both unmodifiable.
        return new FactionRankView(id(name), name, locked ? "Leader" : "Custom", 0xCC9933, "minecraft:paper", weight, members,
                true, locked, territory, true, locked,
                Set.copyOf(powers.stream().filter(power -> !power.recordPower()).toList()), true, locked,
                Set.copyOf(powers.stream().filter(FactionManagementPermission::recordPower).toList()), true, locked, law);
    }

    /**
     * Three ranks weighted 100, 50 and 10, one member each: Leader with every territory,
     * management and law permission, Officer with BUILD, two management powers and
     * WRITE_ARREST_REPORT, Member with none.
     */
    public static FactionCommandLecternMenu factionCommand(boolean canManage) {
        List<FactionRankView> ranks = List.of(
                rank("Leader", 100, 1, true, TerritoryPermission.allPermissions(), FactionManagementPermission.allPermissions(), LawPermission.allPermissions()),
                rank("Officer", 50, 1, false, Set.of(TerritoryPermission.BUILD), Set.of(FactionManagementPermission.INVITE_MEMBER,
                        FactionManagementPermission.WRITE_FACTION_RECORDS), Set.of(LawPermission.WRITE_ARREST_REPORT)),
                rank("Member", 10, 1, false, Set.of(), Set.of(), Set.of()));
        // canManage fills each flag after the leading true, so false gives a screen with no
        // management rights. Members join a DAY apart from T0, and their rank ids match the ranks
        // above.
        return new FactionCommandLecternMenu(1, null, ContainerLevelAccess.NULL, POS, true, canManage, canManage, canManage,
                canManage, canManage, canManage, canManage, canManage, canManage, canManage, "Ranks synced.", "Kingdom of Vell",
                "VEL", "Monarchy", "Aria", false, "Traders and builders welcome.",
                List.of(new FactionMemberView(id("aria"), "Aria", id("Leader"), "Leader", T0, T0),
                        new FactionMemberView(id("bram"), "Bram", id("Officer"), "Officer", T0 + DAY, T0 + DAY),
                        new FactionMemberView(id("cato"), "Cato", id("Member"), "Member", T0 + 2 * DAY, T0 + 2 * DAY)),
                ranks);
    }

    /**
     * Two active records, one public and one members-only, written a DAY apart; canWrite fills the
     * two flags after the leading true.
     */
    public static FactionRecordsMenu factionRecords(boolean canWrite) {
        return new FactionRecordsMenu(1, ContainerLevelAccess.NULL, POS, new FactionRecordsScreenData(true, canWrite, canWrite, true,
                "Archive loaded.", "Kingdom of Vell", "VEL", List.of(
                new RecordRow(id("charter"), "founding_record", "Founding Record", "public", "Public", "active", "Charter of Vell",
                        "Founded on the river.", "Aria", T0, "", 0L),
                new RecordRow(id("tariff"), "tax_notice", "Tax Notice", "members", "Members", "active", "Harbor tariff",
                        "Two silver a crate.", "Bram", T0 + DAY, "", 0L))));
    }

    /**
     * The id comes from the title, the reference is "C-" plus the title length, e.g. "Tax due"
     * gives "C-7", and the severity label capitalises its first letter, e.g. "urgent" gives
     * "Urgent". An empty severity would make substring(0, 1) throw
     * StringIndexOutOfBoundsException. Only acknowledged notices carry "Aria" and a time one DAY
     * after at; the rest get "" and 0L.
     */
    public static NoticeRow notice(String title, String severity, boolean read, boolean acknowledged, long at) {
        return new NoticeRow(id(title), "crown", "Crown", "C-" + title.length(), severity, severity.substring(0, 1).toUpperCase() + severity.substring(1),
                "members", "Members", "active", title, title + " details.", "Crown Clerk", at, read, acknowledged,
                acknowledged ? "Aria" : "", acknowledged ? at + DAY : 0L, "", 0L, 0L);
    }

    /**
     * Three notices, newest first: an urgent unread raid at T0 + 2 DAY, an unread tax notice at T0
     * + DAY, and a read, acknowledged treaty at T0.
     */
    public static FactionNoticeBoardMenu noticeBoard() {
        return new FactionNoticeBoardMenu(1, ContainerLevelAccess.NULL, POS, new FactionNoticeBoardScreenData(true, true,
                "Notices synced.", "Kingdom of Vell", "VEL", 2, 1, List.of(
                notice("Raid declared", "urgent", false, false, T0 + 2 * DAY),
                notice("Tax due", "info", false, false, T0 + DAY),
                notice("Treaty signed", "info", true, true, T0))));
    }

    /**
     * The member list is taken from factionCommand(true), so the lectern offers the same three
     * faction members; each company row also gets canManage for its two flags. Aria directs the
     * River Guild with Bram as a member, and Cato directs the Iron Forge.
     */
    public static CompanyLecternMenu companyLectern(boolean canManage) {
        return new CompanyLecternMenu(1, null, ContainerLevelAccess.NULL, new CompanyLecternScreenData(POS, true, canManage,
                "Companies synced.", "Kingdom of Vell", "VEL",
                factionCommand(true).members(),
                List.of(new CompanyRow(id("guild"), "River Guild", "RVG", "a1b2", canManage, canManage, "active", T0, T0 + DAY, List.of(
                                new CompanyMemberRow(id("aria"), "Aria", CompanyRole.DIRECTOR, "Director", T0, T0),
                                new CompanyMemberRow(id("bram"), "Bram", CompanyRole.MEMBER, "Member", T0, T0))),
                        new CompanyRow(id("forge"), "Iron Forge", "IRF", "c3d4", canManage, canManage, "active", T0, T0, List.of(
                                new CompanyMemberRow(id("cato"), "Cato", CompanyRole.DIRECTOR, "Director", T0, T0))))));
    }

    /**
     * The same one-row requirement list is passed twice, after "Ready to upgrade" and after
     * "Upkeep due soon". Rank rows give the Leader every territory permission and the Officer only
     * BUILD; company roles give the director BUILD and members nothing.
     */
    public static TerritoryLecternMenu territoryLectern(boolean canManage) {
        List<RequirementRow> items = List.of(new RequirementRow("Iron Ingot", "minecraft:iron_ingot", 32, 40, true));
        return new TerritoryLecternMenu(1, null, ContainerLevelAccess.NULL, new TerritoryLecternScreenData(POS, true, true,
                canManage, canManage, canManage, canManage, canManage, "Province loaded.", "prov-1", "Riverlands", "Province 1",
                "Kingdom of Vell", 2, 5, "Township", "A growing settlement.", "Company land", "Strategic objectives", "1.5x", "1.0x",
                "1.0x", "0/1", true, false, false, "CLAIMED", "Standard", "Protected by rank permissions", false, "Upkeep paid",
                "2 days ago", "5 days", "9 days", "x=10 y=64 z=-30", 3, true, "Ready to upgrade", items, true, "Upkeep due soon", items,
                List.of(new RankPermissionRow(id("Leader"), "Leader", "Leader", 0xCC9933, "minecraft:paper", 100, true, false,
                                "Faction default", TerritoryPermission.allPermissions()),
                        new RankPermissionRow(id("Officer"), "Officer", "Custom", 0xCC9933, "minecraft:paper", 50, false, true,
                                "Local override", Set.of(TerritoryPermission.BUILD))),
                "Faction Land", "", "", canManage, canManage,
                List.of(new CompanyOptionRow(id("guild"), "River Guild", "RVG", 2, false),
                        new CompanyOptionRow(id("forge"), "Iron Forge", "IRF", 1, false)),
                List.of(new CompanyRolePermissionRow(CompanyRole.DIRECTOR, "Director", Set.of(TerritoryPermission.BUILD)),
                        new CompanyRolePermissionRow(CompanyRole.MEMBER, "Member", Set.of()))));
    }

    /**
     * One row each of raid, treaty, obligation and charter, an empty fifth list, two faction
     * options and one province option. The province's second id is id("ostmark"), the same UUID as
     * the Ostmark faction option.
     */
    public static CrownRecordsMenu crownRecords(boolean staffView) {
        return new CrownRecordsMenu(1, null, ContainerLevelAccess.NULL, new CrownRecordsScreenData(POS, staffView, "Crown records loaded.",
                List.of(new CrownRecordsScreenData.RaidRow(id("raid"), "Siege of Ostmark", "scheduled", "staff", 1, 2, 0,
                        "Kingdom of Vell", "Ostmark", "border", "Reclaim the ford", "selected", "Ford Keep", "Staff approved")),
                List.of(new CrownRecordsScreenData.TreatyRow(id("treaty"), "Ford Accord", "proposed", 3, 1)),
                List.of(new CrownRecordsScreenData.ObligationRow(id("obligation"), "tribute", "pending", 120, "gold", "Ostmark", "War tribute")),
                List.of(new CrownRecordsScreenData.CharterRow(id("charter"), "Port of Vell", "port", "pending", "Kingdom of Vell", "Harbor rights")),
                List.of(),
                List.of(new CrownRecordsScreenData.FactionOption(id("vell"), "Kingdom of Vell", "VEL"),
                        new CrownRecordsScreenData.FactionOption(id("ostmark"), "Ostmark", "OST")),
                List.of(new CrownRecordsScreenData.ProvinceOption(id("ford"), id("ostmark"), "Ford Keep", "Ostmark border province", false))));
    }

    public static ArrestRecordsMenu arrestRecords(boolean canAct) {
        // One variable, so the person, arrest, warrant and case rows all point at the same Dorn.
        UUID dorn = id("dorn");
        // canAct fills each flag after the leading true. The two jail cells match the cells in
        // prisonManagement.
        return new ArrestRecordsMenu(1, ContainerLevelAccess.NULL, POS, new ArrestRecordsScreenData(true, canAct, canAct, canAct, canAct,
                canAct, canAct, canAct, canAct, "Law records loaded.", "Kingdom of Vell", "VEL", "prison-1", "Vell Keep", "ready",
                "x=0 y=64 z=0", "", 1, 2,
                List.of(new JailCellRow("cell-1", "Cell A", "x=1 y=64 z=1", "occupied", true, true),
                        new JailCellRow("cell-2", "Cell B", "x=3 y=64 z=1", "open", false, true)),
                List.of(new PersonRow(dorn, "Dorn", "Ostmark", "Member", T0, T0 + DAY, true, 1, 1, 1, T0 + DAY),
                        new PersonRow(id("eli"), "Eli", "Kingdom of Vell", "Member", T0, T0, false, 0, 0, 0, T0)),
                List.of(new ArrestRow(id("arrest"), dorn, "Dorn", "active", "Vell Keep", "Cell A", "Bram", T0, T0 + DAY, "20m",
                        "Caught smuggling.", "", "", 0L)),
                List.of(new WarrantRow(id("warrant"), dorn, "Dorn", "active", "Aria", T0, 30, "Smuggling at the ford.", "", "", 0L, "")),
                List.of(new LawRow(id("law"), "Smuggling", "No untaxed goods.", 30, "active", "Aria", T0, "", T0)),
                List.of(new CaseRow(id("case"), dorn, "Dorn", "open", 30, 0, "Smuggling case", "", "", T0, "",
                        List.of(), List.of(), List.of(), List.of()))));
    }

    /**
     * The same two cells as in arrestRecords, one occupied and one open; canManageJails fills the
     * flag after the leading true.
     */
    public static PrisonManagementMenu prisonManagement(boolean canManageJails) {
        return new PrisonManagementMenu(1, ContainerLevelAccess.NULL, POS, new PrisonManagementScreenData(true, canManageJails,
                "Prison loaded.", "Kingdom of Vell", "VEL", "prison-1", "Vell Keep", "ready", "x=0 y=64 z=0", "Cell at x=5 y=64 z=1",
                1, 2, List.of(new PrisonManagementScreenData.CellRow("cell-1", "Cell A", "x=1 y=64 z=1", "occupied", true, true),
                new PrisonManagementScreenData.CellRow("cell-2", "Cell B", "x=3 y=64 z=1", "open", false, true))));
    }

    /**
     * Without access, unavailable sets only a message. With access the mode is NAMED_PRISON and
     * the selected id is id("keep"), the same UUID as the Vell Keep row; the "Closest prison" row
     * has a null id.
     */
    public static ArrestBatonScreenData arrestBaton(boolean hasAccess) {
        return !hasAccess ? ArrestBatonScreenData.unavailable("You have no law authority.")
                : new ArrestBatonScreenData(true, "Choose where your arrests are taken.", "Kingdom of Vell", "VEL",
                ArrestDestinationMode.NAMED_PRISON, id("keep"), List.of(
                new DestinationRow(null, "Closest prison", "Nearest usable unoccupied cell", true, true, false),
                new DestinationRow(id("keep"), "Vell Keep", "1 of 2 cells open", false, true, true),
                new DestinationRow(id("tower"), "Ford Tower", "2 of 2 cells open", false, true, false),
                new DestinationRow(id("ruin"), "Old Ruin", "No usable cells", false, false, false)));
    }

    /** A dimension's provinces as the server sends them for the map: claimed (level 3), contested, influenced without an owner, unclaimed. */
    public static List<TerritoryOverlayDto> provinces(String dimension) {
        // Each row takes the passed dimension, so the same four provinces can be sent for any
        // dimension. TerritoryMapTest expects Vell Heartland's four ints 0, -64, 127, 63 to become
        // corners running from x 0 to 128 and from z -64 to 64. Only Vell Heartland has core
        // coordinates, the others pass null, and the last two have null owner ids.
        return List.of(
                new TerritoryOverlayDto("vell-heartland", dimension, "Vell Heartland", 0, -64, 127, 63, "vell", "Kingdom of Vell",
                        "Kingdom of Vell", 0x3366CC, "CLAIMED", "FARMLAND", 3, false, false, "Paid", "3d 4h", 64, 70, 0, "None"),
                new TerritoryOverlayDto("ostmark-ford", dimension, "Ostmark Ford", 128, -64, 191, -1, "ostmark", "Ostmark",
                        "Ostmark", 0xAA3322, "CONTESTED", "RIVER_CROSSING", 2, false, true, "Overdue", "1h", null, null, null, "Kingdom of Vell 40%"),
                new TerritoryOverlayDto("greywater", dimension, "Greywater Marsh", -128, -64, -1, 63, null, null,
                        "Kingdom of Vell", 0x3366CC, "INFLUENCED", "WETLAND", 0, false, false, "None", "-", null, null, null, "Kingdom of Vell 60%"),
                new TerritoryOverlayDto("wild-reach", dimension, "Wild Reach", 256, -64, 383, 63, null, null,
                        null, 0xAA8844, "UNCLAIMED", "WILDERNESS", 0, false, false, "None", "-", null, null, null, "None"));
    }
}
