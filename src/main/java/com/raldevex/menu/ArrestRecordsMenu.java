/*
 * Backs an arrest-records lectern with a slotless menu that carries the lectern position and a
 * records snapshot. The buffer constructor reads the position and then the snapshot, with NULL
 * access and the client-side flag set. The other constructor keeps a real access. writeScreenData
 * writes the position and then the data, in the order the buffer constructor reads them. Validity
 * skips the block check on the buffer-built copy.
 */
package com.raldevex.menu;

import com.raldevex.registry.MeridianBlocks;
import com.raldevex.registry.MeridianMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;

public final class ArrestRecordsMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;
    private final boolean clientSideMenu;
    private final BlockPos lecternPos;
    private final ArrestRecordsScreenData data;

    public ArrestRecordsMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        super(MeridianMenus.ARREST_RECORDS_LECTERN.get(), containerId);
        // NULL access has no level to check against, which is why clientSideMenu must
        // short-circuit stillValid for this instance.
        this.access = ContainerLevelAccess.NULL;
        this.clientSideMenu = true;
        this.lecternPos = MenuWireSnapshots.readBlockPos(buf);
        this.data = MenuWireSnapshots.read(buf, ArrestRecordsScreenData::read,
                () -> ArrestRecordsScreenData.empty(MenuWireSnapshots.DECODE_ERROR_STATUS));
    }

    public ArrestRecordsMenu(int containerId, ContainerLevelAccess access, BlockPos lecternPos, ArrestRecordsScreenData data) {
        super(MeridianMenus.ARREST_RECORDS_LECTERN.get(), containerId);
        this.access = access;
        this.clientSideMenu = false;
        // immutable() keeps a mutable position passed in by the caller from altering the stored
        // one later.
        this.lecternPos = lecternPos.immutable();
        this.data = data;
    }

    public void writeScreenData(RegistryFriendlyByteBuf buf) {
        // The position goes first because the buffer constructor reads it before the snapshot.
        buf.writeBlockPos(lecternPos);
        data.write(buf);
    }

    public BlockPos lecternPos() {
        return lecternPos;
    }

    public ArrestRecordsScreenData data() {
        return data;
    }

    @Override
    public boolean stillValid(Player player) {
        // The instance holding a real access closes once the block is no longer the records
        // lectern or the player moves out of reach.
        return clientSideMenu || stillValid(access, player, MeridianBlocks.ARREST_RECORDS_LECTERN.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // With no slots there is nothing to transfer.
        return ItemStack.EMPTY;
    }
}
