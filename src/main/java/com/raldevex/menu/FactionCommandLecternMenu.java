/*
 * Carries a snapshot of a player's faction, their rank-management permissions, the member list and
 * the rank table from server to client for the faction command lectern screen. The server builds
 * the menu with the full-argument constructor, turning null strings into empty ones and passing
 * the lists through MenuWireLists.safeCopy. writeScreenData then serializes every field into the
 * open-menu buffer. On the client, the buffer constructor decodes the same fields in the same
 * order through readClientSnapshot, and MenuWireSnapshots.read is also given
 * fallbackClientSnapshot. The menu adds no item slots; it holds data for the screen and, on the
 * server only, checks that the lectern block is still there and in reach.
 */
package com.raldevex.menu;

import com.raldevex.factions.FactionManagementPermission;
import com.raldevex.registry.MeridianBlocks;
import com.raldevex.registry.MeridianMenus;
import com.raldevex.wire.LawPermission;
import com.raldevex.wire.TerritoryPermission;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;

public final class FactionCommandLecternMenu extends AbstractContainerMenu {
    /**
     * Caps passed to MenuWireLists on copy, write and read, so both sides use the same limit on
     * how many members and ranks a single snapshot may hold.
     */
    public static final int MAX_MEMBERS = 512;
    public static final int MAX_RANKS = 128;

    /**
     * Real level access on the server; ContainerLevelAccess.NULL on the client, where stillValid
     * never consults it.
     */
    private final ContainerLevelAccess access;
    /**
     * True only for the buffer-decoded instance, and makes stillValid skip the block check on the
     * client.
     */
    private final boolean clientSideMenu;
    private final BlockPos lecternPos;
    /**
     * False when the viewer belongs to no faction; the fallback snapshot also sets it false.
     */
    private final boolean hasFaction;
    /**
     * Permission flags are resolved by the server for the viewing player and only mirrored here;
     * their order on the wire is fixed by writeScreenData and readClientSnapshot.
     */
    private final boolean canManageRanks;
    private final boolean canCreateRanks;
    private final boolean canDeleteRanks;
    private final boolean canAssignRanks;
    private final boolean canRenameRanks;
    private final boolean canReorderRanks;
    private final boolean canEditRolePermissions;
    private final boolean canInviteMembers;
    private final boolean canKickMembers;
    private final boolean canManageRecruitment;
    private final String statusMessage;
    private final String factionName;
    private final String factionTag;
    private final String governmentName;
    private final String leaderName;
    private final boolean publicJoinable;
    private final String joinDescription;
    /**
     * On the server these are the safeCopy results, on the client whatever readMembers and
     * readRanks decoded; the accessors return these references directly.
     */
    private final List<FactionMemberView> members;
    private final List<FactionRankView> ranks;

    /**
     * Client-side constructor for the open-menu packet: decodes one ClientSnapshot from the buffer
     * and copies each component into a field. Strings and lists here skip the null checks and
     * safeCopy of the server constructor and are taken as MenuWireStrings.read and
     * MenuWireLists.read produce them.
     */
    public FactionCommandLecternMenu(
            int containerId,
            Inventory inventory,
            RegistryFriendlyByteBuf buffer
    ) {
        super(MeridianMenus.FACTION_COMMAND_LECTERN.get(), containerId);
        this.access = ContainerLevelAccess.NULL;
        this.clientSideMenu = true;
        // Decoding into a record first lets every final field be assigned from one result, whether
        // the decoder or the fallback factory supplies it.
        ClientSnapshot snapshot = MenuWireSnapshots.read(
                buffer,
                FactionCommandLecternMenu::readClientSnapshot,
                FactionCommandLecternMenu::fallbackClientSnapshot
        );
        this.lecternPos = snapshot.lecternPos();
        this.hasFaction = snapshot.hasFaction();
        this.canManageRanks = snapshot.canManageRanks();
        this.canCreateRanks = snapshot.canCreateRanks();
        this.canDeleteRanks = snapshot.canDeleteRanks();
        this.canAssignRanks = snapshot.canAssignRanks();
        this.canRenameRanks = snapshot.canRenameRanks();
        this.canReorderRanks = snapshot.canReorderRanks();
        this.canEditRolePermissions = snapshot.canEditRolePermissions();
        this.canInviteMembers = snapshot.canInviteMembers();
        this.canKickMembers = snapshot.canKickMembers();
        this.canManageRecruitment = snapshot.canManageRecruitment();
        this.statusMessage = snapshot.statusMessage();
        this.factionName = snapshot.factionName();
        this.factionTag = snapshot.factionTag();
        this.governmentName = snapshot.governmentName();
        this.leaderName = snapshot.leaderName();
        this.publicJoinable = snapshot.publicJoinable();
        this.joinDescription = snapshot.joinDescription();
        this.members = snapshot.members();
        this.ranks = snapshot.ranks();
    }

    /**
     * Server-side constructor: takes values already resolved for the viewing player, plus the
     * level access that stillValid checks against the lectern block.
     */
    public FactionCommandLecternMenu(
            int containerId,
            Inventory inventory,
            ContainerLevelAccess access,
            BlockPos lecternPos,
            boolean hasFaction,
            boolean canManageRanks,
            boolean canCreateRanks,
            boolean canDeleteRanks,
            boolean canAssignRanks,
            boolean canRenameRanks,
            boolean canReorderRanks,
            boolean canEditRolePermissions,
            boolean canInviteMembers,
            boolean canKickMembers,
            boolean canManageRecruitment,
            String statusMessage,
            String factionName,
            String factionTag,
            String governmentName,
            String leaderName,
            boolean publicJoinable,
            String joinDescription,
            List<FactionMemberView> members,
            List<FactionRankView> ranks
    ) {
        super(MeridianMenus.FACTION_COMMAND_LECTERN.get(), containerId);
        this.access = access;
        this.clientSideMenu = false;
        // immutable() keeps a later change to a mutable BlockPos passed by the caller from moving
        // this menu's stored position.
        this.lecternPos = lecternPos.immutable();
        this.hasFaction = hasFaction;
        this.canManageRanks = canManageRanks;
        this.canCreateRanks = canCreateRanks;
        this.canDeleteRanks = canDeleteRanks;
        this.canAssignRanks = canAssignRanks;
        this.canRenameRanks = canRenameRanks;
        this.canReorderRanks = canReorderRanks;
        this.canEditRolePermissions = canEditRolePermissions;
        this.canInviteMembers = canInviteMembers;
        this.canKickMembers = canKickMembers;
        this.canManageRecruitment = canManageRecruitment;
        // Null strings become empty here, so writeScreenData never passes a null string to
        // MenuWireStrings.write.
        this.statusMessage = statusMessage == null ? "" : statusMessage;
        this.factionName = factionName == null ? "" : factionName;
        this.factionTag = factionTag == null ? "" : factionTag;
        this.governmentName = governmentName == null ? "" : governmentName;
        this.leaderName = leaderName == null ? "" : leaderName;
        this.publicJoinable = publicJoinable;
        this.joinDescription = joinDescription == null ? "" : joinDescription;
        // safeCopy gets the same cap that writeMembers and readMembers use, and likewise MAX_RANKS
        // for ranks.
        this.members = MenuWireLists.safeCopy(members, MAX_MEMBERS);
        this.ranks = MenuWireLists.safeCopy(ranks, MAX_RANKS);
    }

    /**
     * The order is position, eleven booleans (hasFaction, then ten permission flags), five
     * strings, publicJoinable, joinDescription, members, ranks. readClientSnapshot must read
     * exactly this order, because the buffer carries no field names and one shifted field misreads
     * every later one.
     */
    public void writeScreenData(RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(lecternPos);
        buffer.writeBoolean(hasFaction);
        buffer.writeBoolean(canManageRanks);
        buffer.writeBoolean(canCreateRanks);
        buffer.writeBoolean(canDeleteRanks);
        buffer.writeBoolean(canAssignRanks);
        buffer.writeBoolean(canRenameRanks);
        buffer.writeBoolean(canReorderRanks);
        buffer.writeBoolean(canEditRolePermissions);
        buffer.writeBoolean(canInviteMembers);
        buffer.writeBoolean(canKickMembers);
        buffer.writeBoolean(canManageRecruitment);
        MenuWireStrings.write(buffer, statusMessage);
        MenuWireStrings.write(buffer, factionName);
        MenuWireStrings.write(buffer, factionTag);
        MenuWireStrings.write(buffer, governmentName);
        MenuWireStrings.write(buffer, leaderName);
        buffer.writeBoolean(publicJoinable);
        MenuWireStrings.write(buffer, joinDescription);
        writeMembers(buffer, members);
        writeRanks(buffer, ranks);
    }

    /**
     * Read-only accessors for the screen; on the client each returns the decoded or fallback
     * value.
     */
    public BlockPos lecternPos() {
        return lecternPos;
    }

    public boolean hasFaction() {
        return hasFaction;
    }

    public boolean canManageRanks() {
        return canManageRanks;
    }

    public boolean canCreateRanks() {
        return canCreateRanks;
    }

    public boolean canDeleteRanks() {
        return canDeleteRanks;
    }

    public boolean canAssignRanks() {
        return canAssignRanks;
    }

    public boolean canRenameRanks() {
        return canRenameRanks;
    }

    public boolean canReorderRanks() {
        return canReorderRanks;
    }

    public boolean canEditRolePermissions() {
        return canEditRolePermissions;
    }

    public boolean canInviteMembers() {
        return canInviteMembers;
    }

    public boolean canKickMembers() {
        return canKickMembers;
    }

    public boolean canManageRecruitment() {
        return canManageRecruitment;
    }

    public String statusMessage() {
        return statusMessage;
    }

    public String factionName() {
        return factionName;
    }

    public String factionTag() {
        return factionTag;
    }

    public String governmentName() {
        return governmentName;
    }

    public String leaderName() {
        return leaderName;
    }

    public boolean publicJoinable() {
        return publicJoinable;
    }

    public String joinDescription() {
        return joinDescription;
    }

    public List<FactionMemberView> members() {
        return members;
    }

    public List<FactionRankView> ranks() {
        return ranks;
    }

    /**
     * Always true on the client. On the server the inherited check requires the block at the
     * access position to still be the faction command lectern and the player to be within reach,
     * and the menu closes once it fails.
     */
    @Override
    public boolean stillValid(Player player) {
        return clientSideMenu
                || stillValid(access, player, MeridianBlocks.FACTION_COMMAND_LECTERN.get());
    }

    /**
     * Neither constructor adds slots, so shift-clicking has nothing to move and always yields an
     * empty stack.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /**
     * Writes each member as player id, name, rank id, rank name, joined time and assigned time;
     * readMembers mirrors this order, and MAX_MEMBERS is the cap handed to MenuWireLists.write.
     */
    static void writeMembers(
            RegistryFriendlyByteBuf buffer,
            List<FactionMemberView> members
    ) {
        MenuWireLists.write(buffer, members, MAX_MEMBERS, (target, member) -> {
            target.writeUUID(member.playerId());
            MenuWireStrings.write(target, member.playerName());
            target.writeUUID(member.rankId());
            MenuWireStrings.write(target, member.rankDisplayName());
            target.writeLong(member.joinedAtEpochMillis());
            target.writeLong(member.assignedAtEpochMillis());
        });
    }

    /**
     * Java evaluates constructor arguments left to right, so the argument order below is the read
     * order; FactionMemberView's constructor then applies its own null rules.
     */
    static List<FactionMemberView> readMembers(RegistryFriendlyByteBuf buffer) {
        return MenuWireLists.read(buffer, MAX_MEMBERS, source -> new FactionMemberView(
                source.readUUID(),
                MenuWireStrings.read(source),
                source.readUUID(),
                MenuWireStrings.read(source),
                source.readLong(),
                source.readLong()
        ));
    }

    /**
     * Writes each rank as id, display name, rank type, color and weight as fixed four-byte ints,
     * icon, member count as a VarInt, then four groups of configured flag, locked flag and VarInt
     * bit mask. Record powers use the same FactionManagementPermission mask encoding as faction
     * powers.
     */
    static void writeRanks(
            RegistryFriendlyByteBuf buffer,
            List<FactionRankView> ranks
    ) {
        MenuWireLists.write(buffer, ranks, MAX_RANKS, (target, rank) -> {
            target.writeUUID(rank.rankId());
            MenuWireStrings.write(target, rank.displayName());
            MenuWireStrings.write(target, rank.rankType());
            target.writeInt(rank.color());
            MenuWireStrings.write(target, rank.icon());
            target.writeInt(rank.weight());
            target.writeVarInt(rank.memberCount());
            target.writeBoolean(rank.territoryDefaultsConfigured());
            target.writeBoolean(rank.territoryDefaultsLocked());
            // Masks hold one bit per enum ordinal, so sender and receiver must share the same
            // constant order in each permission enum; reordering constants changes what a sent
            // mask means.
            target.writeVarInt(permissionMask(rank.territoryDefaultPermissions()));
            target.writeBoolean(rank.factionPowersConfigured());
            target.writeBoolean(rank.factionPowersLocked());
            target.writeVarInt(factionPowerMask(rank.factionPowers()));
            target.writeBoolean(rank.recordPowersConfigured());
            target.writeBoolean(rank.recordPowersLocked());
            target.writeVarInt(factionPowerMask(rank.recordPowers()));
            target.writeBoolean(rank.lawPowersConfigured());
            target.writeBoolean(rank.lawPowersLocked());
            target.writeVarInt(lawPowerMask(rank.lawPowers()));
        });
    }

    /**
     * Mirror of writeRanks: arguments are evaluated left to right, so the order of constructor
     * arguments is the read order and must stay aligned with the writes.
     */
    static List<FactionRankView> readRanks(RegistryFriendlyByteBuf buffer) {
        return MenuWireLists.read(buffer, MAX_RANKS, source -> new FactionRankView(
                source.readUUID(),
                MenuWireStrings.read(source),
                MenuWireStrings.read(source),
                source.readInt(),
                MenuWireStrings.read(source),
                source.readInt(),
                source.readVarInt(),
                source.readBoolean(),
                source.readBoolean(),
                permissionsFromMask(source.readVarInt()),
                source.readBoolean(),
                source.readBoolean(),
                factionPowersFromMask(source.readVarInt()),
                source.readBoolean(),
                source.readBoolean(),
                factionPowersFromMask(source.readVarInt()),
                source.readBoolean(),
                source.readBoolean(),
                lawPowersFromMask(source.readVarInt())
        ));
    }

    /**
     * Reads in the exact order writeScreenData writes; the position goes through
     * MenuWireSnapshots.readBlockPos rather than buffer.readBlockPos, and argument order is read
     * order.
     */
    private static ClientSnapshot readClientSnapshot(RegistryFriendlyByteBuf buffer) {
        return new ClientSnapshot(
                MenuWireSnapshots.readBlockPos(buffer),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readBoolean(),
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
                buffer.readBoolean(),
                MenuWireStrings.read(buffer),
                readMembers(buffer),
                readRanks(buffer)
        );
    }

    /**
     * Alternative snapshot given to MenuWireSnapshots.read: origin position, no faction, every
     * permission false, the decode-error status message, empty strings and empty immutable lists.
     */
    private static ClientSnapshot fallbackClientSnapshot() {
        return new ClientSnapshot(
                BlockPos.ZERO,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                MenuWireSnapshots.DECODE_ERROR_STATUS,
                "",
                "",
                "",
                "",
                false,
                "",
                List.of(),
                List.of()
        );
    }

    /**
     * Holds decoded values so the client constructor can fill its final fields from one result;
     * the components follow the parameter order of the server constructor.
     */
    private record ClientSnapshot(
            BlockPos lecternPos,
            boolean hasFaction,
            boolean canManageRanks,
            boolean canCreateRanks,
            boolean canDeleteRanks,
            boolean canAssignRanks,
            boolean canRenameRanks,
            boolean canReorderRanks,
            boolean canEditRolePermissions,
            boolean canInviteMembers,
            boolean canKickMembers,
            boolean canManageRecruitment,
            String statusMessage,
            String factionName,
            String factionTag,
            String governmentName,
            String leaderName,
            boolean publicJoinable,
            String joinDescription,
            List<FactionMemberView> members,
            List<FactionRankView> ranks
    ) {
    }

    /**
     * Sets bit 1 << ordinal for each permission; for example constants at ordinals 0 and 3 give 1
     * | 8 = 9, which a VarInt sends in one byte, and an empty set gives 0.
     */
    private static int permissionMask(Set<TerritoryPermission> permissions) {
        int mask = 0;
        for (TerritoryPermission permission : permissions) {
            mask |= 1 << permission.ordinal();
        }
        return mask;
    }

    /**
     * Tests each constant's bit and collects matches into a new EnumSet, so mask 9 yields the
     * constants at ordinals 0 and 3, 0 yields an empty set, and bits with no constant are ignored.
     */
    private static Set<TerritoryPermission> permissionsFromMask(int mask) {
        EnumSet<TerritoryPermission> permissions = EnumSet.noneOf(TerritoryPermission.class);
        for (TerritoryPermission permission : TerritoryPermission.values()) {
            if ((mask & (1 << permission.ordinal())) != 0) {
                permissions.add(permission);
            }
        }
        return permissions;
    }

    /**
     * Same ordinal bit encoding as permissionMask, used for both faction and record powers.
     */
    private static int factionPowerMask(Set<FactionManagementPermission> permissions) {
        int mask = 0;
        for (FactionManagementPermission permission : permissions) {
            mask |= 1 << permission.ordinal();
        }
        return mask;
    }

    /**
     * Inverse of factionPowerMask, decoding both the faction and the record power masks.
     */
    private static Set<FactionManagementPermission> factionPowersFromMask(int mask) {
        EnumSet<FactionManagementPermission> permissions =
                EnumSet.noneOf(FactionManagementPermission.class);
        for (FactionManagementPermission permission : FactionManagementPermission.values()) {
            if ((mask & (1 << permission.ordinal())) != 0) {
                permissions.add(permission);
            }
        }
        return permissions;
    }

    /**
     * Same ordinal bit encoding, for law permissions.
     */
    private static int lawPowerMask(Set<LawPermission> permissions) {
        int mask = 0;
        for (LawPermission permission : permissions) {
            mask |= 1 << permission.ordinal();
        }
        return mask;
    }

    /**
     * Inverse of lawPowerMask; bits without a matching constant are dropped.
     */
    private static Set<LawPermission> lawPowersFromMask(int mask) {
        EnumSet<LawPermission> permissions = EnumSet.noneOf(LawPermission.class);
        for (LawPermission permission : LawPermission.values()) {
            if ((mask & (1 << permission.ordinal())) != 0) {
                permissions.add(permission);
            }
        }
        return permissions;
    }
}
