/*
 * Backs the faction records lectern screen, a menu with no item slots whose content is the lectern
 * position plus one FactionRecordsScreenData snapshot. On the server the menu is built with real
 * level access, and writeScreenData sends the position and then the data. The client constructor
 * reads them back in that same order and swaps in an error snapshot if decoding fails.
 */
package com.raldevex.menu;

import com.raldevex.registry.MeridianBlocks;
import com.raldevex.registry.MeridianMenus;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;

public final class FactionRecordsMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;
    private final boolean clientSideMenu;
    private final BlockPos lecternPos;
    private final FactionRecordsScreenData data;

    /**
     * This is the client constructor. Level access is NULL, and clientSideMenu makes stillValid
     * return true on this side. A failed read yields a snapshot with every flag false, no records
     * and the decode error status.
     */
    public FactionRecordsMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        super(MeridianMenus.FACTION_RECORDS_LECTERN.get(), id);
        this.access = ContainerLevelAccess.NULL;
        this.clientSideMenu = true;
        this.lecternPos = MenuWireSnapshots.readBlockPos(buffer);
        this.data = MenuWireSnapshots.read(buffer, FactionRecordsScreenData::read,
                () -> new FactionRecordsScreenData(false, false, false, false, MenuWireSnapshots.DECODE_ERROR_STATUS, "", "", List.of()));
    }

    public FactionRecordsMenu(int id, ContainerLevelAccess access, BlockPos lecternPos, FactionRecordsScreenData data) {
        super(MeridianMenus.FACTION_RECORDS_LECTERN.get(), id);
        this.access = access;
        this.clientSideMenu = false;
        // The position is stored as an immutable copy, so a mutable position passed in cannot
        // later move the menu.
        this.lecternPos = lecternPos.immutable();
        this.data = data;
    }

    public void writeScreenData(RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(lecternPos);
        data.write(buffer);
    }

    public BlockPos lecternPos() {
        return lecternPos;
    }

    public FactionRecordsScreenData data() {
        return data;
    }

    @Override
    public boolean stillValid(Player player) {
        // On the server the menu stays open only while the block at the access position is still
        // the records lectern and the player remains within range, as checked by the inherited
        // stillValid.
        return clientSideMenu || stillValid(access, player, MeridianBlocks.FACTION_RECORDS_LECTERN.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no slots, so shift-click returns an empty stack and moves nothing.
        return ItemStack.EMPTY;
    }
}
