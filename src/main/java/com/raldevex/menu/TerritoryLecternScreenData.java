/*
 * Carries the territory lectern screen's state across the network as one immutable record. Its
 * compact constructor passes every string through MenuWireStrings.safe and every list through
 * MenuWireLists.safeCopy with a fixed cap. write emits the components in one fixed order, and read
 * must consume them in exactly that order, so any added, removed or reordered component needs
 * matching edits in both, in the two factory methods and in the constructor. Nested row records
 * carry requirement lines, rank permissions, company choices and company role permissions.
 * Permission sets travel as a varint bitmask built from enum ordinals.
 */
package com.raldevex.menu;

import com.raldevex.companies.CompanyRole;
import com.raldevex.wire.TerritoryPermission;

import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;

/**
 * Screen sync payload for the territory lectern.
 */
public record TerritoryLecternScreenData(
        BlockPos lecternPos,
        boolean hasProvince,
        boolean canView,
        boolean canUpgradeProvince,
        boolean canRefreshUpkeep,
        boolean canLinkChest,
        boolean canRenameProvince,
        boolean canManagePermissions,
        String statusMessage,
        String provinceId,
        String provinceName,
        String fallbackProvinceName,
        String ownerFaction,
        int level,
        int maxLevel,
        String levelName,
        String levelDescription,
        String levelBenefits,
        String nextLevelUnlocks,
        String breachMultiplier,
        String pressureMultiplier,
        String reparationMultiplier,
        String levelFiveCapUsage,
        boolean companyLandUnlocked,
        boolean strategicObjectivesUnlocked,
        boolean finalSiegeBreachRequired,
        String territoryState,
        String territoryType,
        String protectionSummary,
        boolean decaying,
        String decayStatus,
        String lastUpkeepAt,
        String timeUntilDecay,
        String timeUntilDowngrade,
        String linkedChest,
        int nextLevel,
        boolean upgradeAvailable,
        String upgradeStatus,
        List<RequirementRow> upgradeRequirements,
        boolean upkeepAvailable,
        String upkeepStatus,
        List<RequirementRow> upkeepRequirements,
        List<RankPermissionRow> rankPermissions,
        String landType,
        String assignedCompanyId,
        String assignedCompanyName,
        boolean canAssignCompany,
        boolean canManageCompanyPermissions,
        List<CompanyOptionRow> companyOptions,
        List<CompanyRolePermissionRow> companyRolePermissions
) {
    // Cap shared by both the upgrade and the upkeep requirement lists. The same constant is passed
    // to safeCopy in the constructor and to MenuWireLists.write and read in writeRows and
    // readRows, so a change here affects all three places together.
    public static final int MAX_REQUIREMENTS = 64;
    // Row caps for rank permissions and company options; each is used both in the constructor and
    // in the matching wire helpers.
    public static final int MAX_RANK_PERMISSION_ROWS = 128;
    public static final int MAX_COMPANY_OPTIONS = 128;
    // Company role permission rows have a much smaller cap than the other lists; it is applied by
    // the constructor and by both wire helpers.
    public static final int MAX_COMPANY_ROLE_PERMISSION_ROWS = 16;

    // Runs for every construction path, including read and the two factories, so decoded packets
    // get the same normalisation as server-built snapshots.
    public TerritoryLecternScreenData {
        // A null position fails here with a NullPointerException naming lecternPos. immutable()
        // keeps a mutable BlockPos passed by the caller from changing this snapshot after it is
        // built.
        lecternPos = Objects.requireNonNull(lecternPos, "lecternPos").immutable();
        statusMessage = safe(statusMessage);
        provinceId = safe(provinceId);
        provinceName = safe(provinceName);
        fallbackProvinceName = safe(fallbackProvinceName);
        ownerFaction = safe(ownerFaction);
        levelName = safe(levelName);
        levelDescription = safe(levelDescription);
        levelBenefits = safe(levelBenefits);
        nextLevelUnlocks = safe(nextLevelUnlocks);
        breachMultiplier = safe(breachMultiplier);
        pressureMultiplier = safe(pressureMultiplier);
        reparationMultiplier = safe(reparationMultiplier);
        levelFiveCapUsage = safe(levelFiveCapUsage);
        territoryState = safe(territoryState);
        territoryType = safe(territoryType);
        protectionSummary = safe(protectionSummary);
        decayStatus = safe(decayStatus);
        lastUpkeepAt = safe(lastUpkeepAt);
        timeUntilDecay = safe(timeUntilDecay);
        timeUntilDowngrade = safe(timeUntilDowngrade);
        linkedChest = safe(linkedChest);
        upgradeStatus = safe(upgradeStatus);
        upkeepStatus = safe(upkeepStatus);
        // Lists are copied through safeCopy with their cap rather than kept by reference, so later
        // changes to the caller's list cannot reach this record.
        upgradeRequirements = MenuWireLists.safeCopy(upgradeRequirements, MAX_REQUIREMENTS);
        upkeepRequirements = MenuWireLists.safeCopy(upkeepRequirements, MAX_REQUIREMENTS);
        rankPermissions = MenuWireLists.safeCopy(rankPermissions, MAX_RANK_PERMISSION_ROWS);
        landType = safe(landType);
        assignedCompanyId = safe(assignedCompanyId);
        assignedCompanyName = safe(assignedCompanyName);
        companyOptions = MenuWireLists.safeCopy(companyOptions, MAX_COMPANY_OPTIONS);
        companyRolePermissions = MenuWireLists.safeCopy(companyRolePermissions, MAX_COMPANY_ROLE_PERMISSION_ROWS);
    }

    // Builds a snapshot for a lectern with no province: hasProvince and all seven permission flags
    // are false, strings are empty, numbers are zero, lists are empty and landType is "Faction
    // Land". The long positional argument list must follow the component order exactly, because
    // booleans and strings next to each other would not be caught by the type checker if they
    // shifted.
    public static TerritoryLecternScreenData unavailable(BlockPos lecternPos, String statusMessage) {
        return new TerritoryLecternScreenData(lecternPos, false, false, false, false, false, false, false,
                statusMessage, "", "", "", "", 0, 0, "", "", "", "", "", "", "", "", false, false, false,
                "", "", "", false, "", "", "", "", "", 0, false, "", List.of(),
                false, "", List.of(), List.of(), "Faction Land", "", "", false, false,
                List.of(), List.of());
    }

    // Differs from unavailable only in passing hasProvince as true, so the screen can tell that a
    // province exists but every permission, including canView, is false.
    public static TerritoryLecternScreenData restricted(BlockPos lecternPos, String statusMessage) {
        return new TerritoryLecternScreenData(lecternPos, true, false, false, false, false, false, false,
                statusMessage, "", "", "", "", 0, 0, "", "", "", "", "", "", "", "", false, false, false,
                "", "", "", false, "", "", "", "", "", 0, false, "", List.of(),
                false, "", List.of(), List.of(), "Faction Land", "", "", false, false,
                List.of(), List.of());
    }

    // Decodes in the order write encodes. For example, the position is followed by seven booleans
    // (hasProvince through canManagePermissions), then five strings ending with ownerFaction, then
    // the two ints level and maxLevel. A mismatch shifts every later field and misreads the rest
    // of the buffer. The result still passes through the compact constructor.
    public static TerritoryLecternScreenData read(RegistryFriendlyByteBuf buffer) {
        return new TerritoryLecternScreenData(
                MenuWireSnapshots.readBlockPos(buffer),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                buffer.readInt(),
                buffer.readInt(),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                buffer.readBoolean(),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                buffer.readInt(),
                buffer.readBoolean(),
                MenuWireStrings.read(buffer),
                readRows(buffer),
                buffer.readBoolean(),
                MenuWireStrings.read(buffer),
                readRows(buffer),
                readRankPermissionRows(buffer),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                buffer.readBoolean(),
                buffer.readBoolean(),
                readCompanyOptionRows(buffer),
                readCompanyRolePermissionRows(buffer)
        );
    }

    // Encodes each component in declaration order. The four list components are each written by a
    // private helper that uses the same cap as the matching reader.
    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(lecternPos);
        buffer.writeBoolean(hasProvince);
        buffer.writeBoolean(canView);
        buffer.writeBoolean(canUpgradeProvince);
        buffer.writeBoolean(canRefreshUpkeep);
        buffer.writeBoolean(canLinkChest);
        buffer.writeBoolean(canRenameProvince);
        buffer.writeBoolean(canManagePermissions);
        MenuWireStrings.write(buffer, statusMessage);
        MenuWireStrings.write(buffer, provinceId);
        MenuWireStrings.write(buffer, provinceName);
        MenuWireStrings.write(buffer, fallbackProvinceName);
        MenuWireStrings.write(buffer, ownerFaction);
        // level and maxLevel are written as fixed-width ints, while the permission masks further
        // down use varints; readInt must mirror this.
        buffer.writeInt(level);
        buffer.writeInt(maxLevel);
        MenuWireStrings.write(buffer, levelName);
        MenuWireStrings.write(buffer, levelDescription);
        MenuWireStrings.write(buffer, levelBenefits);
        MenuWireStrings.write(buffer, nextLevelUnlocks);
        MenuWireStrings.write(buffer, breachMultiplier);
        MenuWireStrings.write(buffer, pressureMultiplier);
        MenuWireStrings.write(buffer, reparationMultiplier);
        MenuWireStrings.write(buffer, levelFiveCapUsage);
        buffer.writeBoolean(companyLandUnlocked);
        buffer.writeBoolean(strategicObjectivesUnlocked);
        buffer.writeBoolean(finalSiegeBreachRequired);
        MenuWireStrings.write(buffer, territoryState);
        MenuWireStrings.write(buffer, territoryType);
        MenuWireStrings.write(buffer, protectionSummary);
        buffer.writeBoolean(decaying);
        MenuWireStrings.write(buffer, decayStatus);
        MenuWireStrings.write(buffer, lastUpkeepAt);
        MenuWireStrings.write(buffer, timeUntilDecay);
        MenuWireStrings.write(buffer, timeUntilDowngrade);
        MenuWireStrings.write(buffer, linkedChest);
        // nextLevel is a separate int from level and is not derived from it here; it is sent as
        // supplied.
        buffer.writeInt(nextLevel);
        buffer.writeBoolean(upgradeAvailable);
        MenuWireStrings.write(buffer, upgradeStatus);
        // Upgrade and upkeep requirements share the RequirementRow layout, so both go through
        // writeRows, which is mirrored by readRows.
        writeRows(buffer, upgradeRequirements);
        buffer.writeBoolean(upkeepAvailable);
        MenuWireStrings.write(buffer, upkeepStatus);
        writeRows(buffer, upkeepRequirements);
        writeRankPermissionRows(buffer, rankPermissions);
        MenuWireStrings.write(buffer, landType);
        MenuWireStrings.write(buffer, assignedCompanyId);
        MenuWireStrings.write(buffer, assignedCompanyName);
        buffer.writeBoolean(canAssignCompany);
        buffer.writeBoolean(canManageCompanyPermissions);
        writeCompanyOptionRows(buffer, companyOptions);
        writeCompanyRolePermissionRows(buffer, companyRolePermissions);
    }

    // Writes each requirement row as itemName, itemId, required, available, met. readRows rebuilds
    // RequirementRow in the same order, so the record's clamping also applies on the receiving
    // side.
    private static void writeRows(RegistryFriendlyByteBuf buffer, List<RequirementRow> rows) {
        MenuWireLists.write(buffer, rows, MAX_REQUIREMENTS, (target, row) -> {
            MenuWireStrings.write(target, row.itemName());
            MenuWireStrings.write(target, row.itemId());
            target.writeInt(row.required());
            target.writeInt(row.available());
            target.writeBoolean(row.met());
        });
    }

    private static List<RequirementRow> readRows(RegistryFriendlyByteBuf buffer) {
        return MenuWireLists.read(buffer, MAX_REQUIREMENTS, source -> new RequirementRow(
                MenuWireStrings.read(source),
                MenuWireStrings.read(source),
                source.readInt(),
                source.readInt(),
                source.readBoolean()
        ));
    }

    // Writes each rank row field by field, ending with its permissions packed into a single varint
    // mask. The rank UUID goes first, and RankPermissionRow requires it to be non-null.
    private static void writeRankPermissionRows(RegistryFriendlyByteBuf buffer, List<RankPermissionRow> rows) {
        MenuWireLists.write(buffer, rows, MAX_RANK_PERMISSION_ROWS, (target, row) -> {
            target.writeUUID(row.rankId());
            MenuWireStrings.write(target, row.displayName());
            MenuWireStrings.write(target, row.rankType());
            target.writeInt(row.color());
            MenuWireStrings.write(target, row.icon());
            target.writeInt(row.weight());
            target.writeBoolean(row.leaderLocked());
            target.writeBoolean(row.localOverride());
            MenuWireStrings.write(target, row.permissionSource());
            target.writeVarInt(permissionMask(row.permissions()));
        });
    }

    // Mirrors writeRankPermissionRows. permissionsFromMask turns the trailing varint back into a
    // set before the row constructor copies it.
    private static List<RankPermissionRow> readRankPermissionRows(RegistryFriendlyByteBuf buffer) {
        return MenuWireLists.read(buffer, MAX_RANK_PERMISSION_ROWS, source -> new RankPermissionRow(
                source.readUUID(),
                MenuWireStrings.read(source),
                MenuWireStrings.read(source),
                source.readInt(),
                MenuWireStrings.read(source),
                source.readInt(),
                source.readBoolean(),
                source.readBoolean(),
                MenuWireStrings.read(source),
                permissionsFromMask(source.readVarInt())
        ));
    }

    // Writes company choices as UUID, name, tag, member count and assigned flag, in the order
    // readCompanyOptionRows expects.
    private static void writeCompanyOptionRows(RegistryFriendlyByteBuf buffer, List<CompanyOptionRow> rows) {
        MenuWireLists.write(buffer, rows, MAX_COMPANY_OPTIONS, (target, row) -> {
            target.writeUUID(row.companyId());
            MenuWireStrings.write(target, row.name());
            MenuWireStrings.write(target, row.tag());
            target.writeInt(row.memberCount());
            target.writeBoolean(row.assigned());
        });
    }

    private static List<CompanyOptionRow> readCompanyOptionRows(RegistryFriendlyByteBuf buffer) {
        return MenuWireLists.read(buffer, MAX_COMPANY_OPTIONS, source -> new CompanyOptionRow(
                source.readUUID(),
                MenuWireStrings.read(source),
                MenuWireStrings.read(source),
                source.readInt(),
                source.readBoolean()
        ));
    }

    private static void writeCompanyRolePermissionRows(RegistryFriendlyByteBuf buffer, List<CompanyRolePermissionRow> rows) {
        MenuWireLists.write(buffer, rows, MAX_COMPANY_ROLE_PERMISSION_ROWS, (target, row) -> {
            // The role goes through MenuWireStrings.writeEnum. The reader passes
            // CompanyRole.MEMBER as the default argument to readEnum.
            MenuWireStrings.writeEnum(target, row.role());
            MenuWireStrings.write(target, row.displayName());
            target.writeVarInt(permissionMask(row.permissions()));
        });
    }

    private static List<CompanyRolePermissionRow> readCompanyRolePermissionRows(RegistryFriendlyByteBuf buffer) {
        return MenuWireLists.read(buffer, MAX_COMPANY_ROLE_PERMISSION_ROWS, source -> new CompanyRolePermissionRow(
                MenuWireStrings.readEnum(source, CompanyRole.class, CompanyRole.MEMBER),
                MenuWireStrings.read(source),
                permissionsFromMask(source.readVarInt())
        ));
    }

    // ORs one bit per permission at its ordinal position. For example, permissions with ordinals 0
    // and 3 give 1 | 8 = 9, and an empty set gives 0. Because shifting an int by 32 wraps back to
    // bit 0, distinct bits hold only while TerritoryPermission has at most 32 constants. Row
    // constructors turn null sets into empty ones, so the loop always receives a set.
    private static int permissionMask(Set<TerritoryPermission> permissions) {
        int mask = 0;
        for (TerritoryPermission permission : permissions) {
            mask |= 1 << permission.ordinal();
        }
        return mask;
    }

    // Reverses permissionMask by testing each constant's bit. A mask of 9 yields the constants
    // with ordinals 0 and 3, and set bits that match no constant are dropped. The returned EnumSet
    // is mutable, but the row constructors copy it with Set.copyOf.
    private static Set<TerritoryPermission> permissionsFromMask(int mask) {
        EnumSet<TerritoryPermission> permissions = EnumSet.noneOf(TerritoryPermission.class);
        for (TerritoryPermission permission : TerritoryPermission.values()) {
            if ((mask & (1 << permission.ordinal())) != 0) {
                permissions.add(permission);
            }
        }
        return permissions;
    }

    // Single delegate to MenuWireStrings.safe, used by the top-level constructor and by every
    // nested row record.
    private static String safe(String value) {
        return MenuWireStrings.safe(value);
    }

    // One line of an upgrade or upkeep cost. met is stored as given and is not recomputed from
    // required and available.
    public record RequirementRow(String itemName, String itemId, int required, int available, boolean met) {
        public RequirementRow {
            itemName = safe(itemName);
            itemId = safe(itemId);
            // Negative counts are clamped to zero, so a required of -5 becomes 0. The same clamp
            // runs after read.
            required = Math.max(0, required);
            available = Math.max(0, available);
        }
    }

    public record RankPermissionRow(
            UUID rankId,
            String displayName,
            String rankType,
            int color,
            String icon,
            int weight,
            boolean leaderLocked,
            boolean localOverride,
            String permissionSource,
            Set<TerritoryPermission> permissions
    ) {
        /**
         * rankId must be non-null, since it is written with writeUUID. A null permissions set
         * becomes empty, and Set.copyOf yields an unmodifiable set that no longer depends on the
         * caller's set; it throws on null elements.
         */
        public RankPermissionRow {
            rankId = Objects.requireNonNull(rankId, "rankId");
            displayName = safe(displayName);
            rankType = safe(rankType);
            icon = safe(icon);
            permissionSource = safe(permissionSource);
            permissions = Set.copyOf(permissions == null ? Set.of() : permissions);
        }

        /**
         * Looks the permission up in the copied set, so results reflect only what was passed at
         * construction or decoded from the mask.
         */
        public boolean hasPermission(TerritoryPermission permission) {
            return permissions.contains(permission);
        }
    }

    // companyId must be non-null because it is written with writeUUID. A negative memberCount is
    // clamped to zero.
    public record CompanyOptionRow(UUID companyId, String name, String tag, int memberCount, boolean assigned) {
        public CompanyOptionRow {
            companyId = Objects.requireNonNull(companyId, "companyId");
            name = safe(name);
            tag = safe(tag);
            memberCount = Math.max(0, memberCount);
        }
    }

    // One row per company role, with the same null-to-empty and copy rule for permissions as
    // RankPermissionRow. role must be non-null.
    public record CompanyRolePermissionRow(CompanyRole role, String displayName, Set<TerritoryPermission> permissions) {
        public CompanyRolePermissionRow {
            role = Objects.requireNonNull(role, "role");
            displayName = safe(displayName);
            permissions = Set.copyOf(permissions == null ? Set.of() : permissions);
        }

        /**
         * Checks the copied permission set, the same way RankPermissionRow.hasPermission does.
         */
        public boolean hasPermission(TerritoryPermission permission) {
            return permissions.contains(permission);
        }
    }
}
