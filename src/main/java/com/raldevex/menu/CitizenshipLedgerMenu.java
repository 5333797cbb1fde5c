/*
 * Carries the citizenship ledger's view data from server to client for one open screen. The server
 * builds the menu from live values and writeScreenData serializes them into a buffer. On the
 * client, the buffer constructor rebuilds the same fields through readClientSnapshot, with
 * fallbackClientSnapshot supplied to MenuWireSnapshots.read. Write and read helpers must handle
 * fields in exactly the same order, because the buffer carries no field names. Only the server
 * instance checks that the ledger block is still present.
 */
package com.raldevex.menu;

import com.raldevex.factions.PublicFactionOption;
import com.raldevex.registry.MeridianBlocks;
import com.raldevex.registry.MeridianMenus;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;

public final class CitizenshipLedgerMenu extends AbstractContainerMenu {
    /**
     * Used by normalizeIcon when a received icon string does not parse as a resource location.
     */
    private static final String DEFAULT_DISPLAY_ICON = "minecraft:writable_book";
    /**
     * Caps passed to MenuWireLists when the server copies the lists and when they are written and
     * read, so both ends use the same bound.
     */
    public static final int MAX_PUBLIC_FACTIONS = 256;
    public static final int MAX_INVITES = 128;

    private final ContainerLevelAccess access;
    /**
     * True only for the buffer-built instance, which holds ContainerLevelAccess.NULL, so
     * stillValid skips the block check for it.
     */
    private final boolean clientSideMenu;

    private final BlockPos ledgerPos;
    private final List<PublicFactionOption> publicFactions;
    private final List<FactionInviteOption> pendingInvites;
    private final boolean allowFactionSwitching;
    private final boolean requireConfirmation;
    private final String currentFactionName;
    private final String statusMessage;

    /**
     * Client-side constructor. Every field comes from the decoded snapshot: either the values read
     * from the buffer, or the fallback with BlockPos.ZERO, both flags false, a null faction name,
     * DECODE_ERROR_STATUS and empty lists.
     */
    public CitizenshipLedgerMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        super(MeridianMenus.CITIZENSHIP_LEDGER.get(), containerId);
        this.access = ContainerLevelAccess.NULL;
        this.clientSideMenu = true;

        ClientSnapshot snapshot = MenuWireSnapshots.read(
                buffer,
                CitizenshipLedgerMenu::readClientSnapshot,
                CitizenshipLedgerMenu::fallbackClientSnapshot
        );
        this.ledgerPos = snapshot.ledgerPos();
        this.allowFactionSwitching = snapshot.allowFactionSwitching();
        this.requireConfirmation = snapshot.requireConfirmation();
        this.currentFactionName = snapshot.currentFactionName();
        this.statusMessage = snapshot.statusMessage();
        this.publicFactions = snapshot.publicFactions();
        this.pendingInvites = snapshot.pendingInvites();
    }

    /**
     * Server-side constructor. The position is made immutable so a mutable BlockPos passed in
     * cannot move the ledger later. Lists go through safeCopy with their caps and the status
     * through MenuWireStrings.safe. currentFactionName is kept as given and may be null.
     */
    public CitizenshipLedgerMenu(int containerId,
                                 Inventory inventory,
                                 ContainerLevelAccess access,
                                 BlockPos ledgerPos,
                                 List<PublicFactionOption> publicFactions,
                                 List<FactionInviteOption> pendingInvites,
                                 boolean allowFactionSwitching,
                                 boolean requireConfirmation,
                                 String currentFactionName,
                                 String statusMessage) {
        super(MeridianMenus.CITIZENSHIP_LEDGER.get(), containerId);
        this.access = access;
        this.clientSideMenu = false;

        this.ledgerPos = ledgerPos.immutable();
        this.publicFactions = MenuWireLists.safeCopy(publicFactions, MAX_PUBLIC_FACTIONS);
        this.pendingInvites = MenuWireLists.safeCopy(pendingInvites, MAX_INVITES);
        this.allowFactionSwitching = allowFactionSwitching;
        this.requireConfirmation = requireConfirmation;
        this.currentFactionName = currentFactionName;
        this.statusMessage = MenuWireStrings.safe(statusMessage);
    }

    /**
     * The order of writes here is the wire format that readClientSnapshot reads back. Adding,
     * removing or reordering a write without the matching read shifts every later field.
     */
    public void writeScreenData(RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(this.ledgerPos);
        buffer.writeBoolean(this.allowFactionSwitching);
        buffer.writeBoolean(this.requireConfirmation);
        // A presence flag precedes the nullable name. For null only false is written; the client
        // reads false and restores null without reading a string.
        buffer.writeBoolean(this.currentFactionName != null);
        if (this.currentFactionName != null) {
            MenuWireStrings.write(buffer, this.currentFactionName);
        }
        MenuWireStrings.write(buffer, this.statusMessage);

        writePublicFactions(buffer, this.publicFactions);
        writeInvites(buffer, this.pendingInvites);
    }

    public BlockPos ledgerPos() {
        return this.ledgerPos;
    }

    public List<PublicFactionOption> publicFactions() {
        return this.publicFactions;
    }

    public List<FactionInviteOption> pendingInvites() {
        return this.pendingInvites;
    }

    public boolean allowFactionSwitching() {
        return this.allowFactionSwitching;
    }

    public boolean requireConfirmation() {
        return this.requireConfirmation;
    }

    public String currentFactionName() {
        return this.currentFactionName;
    }

    public String statusMessage() {
        return this.statusMessage;
    }

    /**
     * Vanilla stillValid(access, player, block) checks that the ledger block is still at the
     * stored position and that the player is within reach. The client copy always answers true.
     */
    @Override
    public boolean stillValid(Player player) {
        return this.clientSideMenu
                || stillValid(this.access, player, MeridianBlocks.CITIZENSHIP_LEDGER.get());
    }

    /**
     * No slots are added to this menu, so shift-click transfer has nothing to move.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    public record FactionInviteOption(
            UUID inviteId,
            UUID factionId,
            String factionName,
            String factionTag,
            String invitedByName,
            long createdAtEpochMillis
    ) {
    }

    /**
     * Each faction is written as UUID, name, tag, join description, color int and icon string, in
     * the order readPublicFactions reads them.
     */
    static void writePublicFactions(RegistryFriendlyByteBuf buffer, List<PublicFactionOption> publicFactions) {
        MenuWireLists.write(buffer, publicFactions, MAX_PUBLIC_FACTIONS, (target, publicFaction) -> {
            target.writeUUID(publicFaction.factionId());
            MenuWireStrings.write(target, publicFaction.name());
            MenuWireStrings.write(target, publicFaction.tag());
            MenuWireStrings.write(target, publicFaction.joinDescription());
            target.writeInt(publicFaction.displayColor());
            MenuWireStrings.write(target, publicFaction.displayIcon());
        });
    }

    /**
     * The icon is passed through normalizeIcon on read, so the client keeps no icon id that fails
     * to parse.
     */
    static List<PublicFactionOption> readPublicFactions(RegistryFriendlyByteBuf buffer) {
        return MenuWireLists.read(buffer, MAX_PUBLIC_FACTIONS, source -> new PublicFactionOption(
                source.readUUID(),
                MenuWireStrings.read(source),
                MenuWireStrings.read(source),
                MenuWireStrings.read(source),
                source.readInt(),
                normalizeIcon(MenuWireStrings.read(source))
        ));
    }

    static void writeInvites(RegistryFriendlyByteBuf buffer, List<FactionInviteOption> invites) {
        MenuWireLists.write(buffer, invites, MAX_INVITES, (target, invite) -> {
            target.writeUUID(invite.inviteId());
            target.writeUUID(invite.factionId());
            MenuWireStrings.write(target, invite.factionName());
            MenuWireStrings.write(target, invite.factionTag());
            MenuWireStrings.write(target, invite.invitedByName());
            target.writeLong(invite.createdAtEpochMillis());
        });
    }

    static List<FactionInviteOption> readInvites(RegistryFriendlyByteBuf buffer) {
        return MenuWireLists.read(buffer, MAX_INVITES, source -> new FactionInviteOption(
                source.readUUID(),
                source.readUUID(),
                MenuWireStrings.read(source),
                MenuWireStrings.read(source),
                MenuWireStrings.read(source),
                source.readLong()
        ));
    }

    /**
     * Mirrors writeScreenData step by step. The two list reads come last because the lists were
     * written last.
     */
    private static ClientSnapshot readClientSnapshot(RegistryFriendlyByteBuf buffer) {
        BlockPos ledgerPos = MenuWireSnapshots.readBlockPos(buffer);
        boolean allowFactionSwitching = buffer.readBoolean();
        boolean requireConfirmation = buffer.readBoolean();
        String currentFactionName = buffer.readBoolean() ? MenuWireStrings.read(buffer) : null;
        String statusMessage = MenuWireStrings.read(buffer);
        return new ClientSnapshot(
                ledgerPos,
                allowFactionSwitching,
                requireConfirmation,
                currentFactionName,
                statusMessage,
                readPublicFactions(buffer),
                readInvites(buffer)
        );
    }

    private static ClientSnapshot fallbackClientSnapshot() {
        return new ClientSnapshot(BlockPos.ZERO, false, false, null, MenuWireSnapshots.DECODE_ERROR_STATUS, List.of(), List.of());
    }

    /**
     * For example, "stone" parses into the default namespace and returns as "minecraft:stone",
     * while any string ResourceLocation.tryParse rejects returns DEFAULT_DISPLAY_ICON.
     */
    private static String normalizeIcon(String icon) {
        ResourceLocation iconId = ResourceLocation.tryParse(icon);
        return iconId != null ? iconId.toString() : DEFAULT_DISPLAY_ICON;
    }

    /**
     * Carries the decoded values out of the static reader so the client constructor can assign its
     * final fields from a single object.
     */
    private record ClientSnapshot(
            BlockPos ledgerPos,
            boolean allowFactionSwitching,
            boolean requireConfirmation,
            String currentFactionName,
            String statusMessage,
            List<PublicFactionOption> publicFactions,
            List<FactionInviteOption> pendingInvites
    ) {
    }
}
