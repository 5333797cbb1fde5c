/*
 * Backs the prison management screen, a menu with no item slots that holds a management block
 * position and one PrisonManagementScreenData snapshot. On the server the menu is built with level
 * access, and writeScreenData sends the position and then the data. The client constructor reads
 * them in that order, falling back to the origin position or to an empty snapshot with the decode
 * error status.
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

public final class PrisonManagementMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;
    private final boolean clientSideMenu;
    private final BlockPos managementPos;
    private final PrisonManagementScreenData data;

    /**
     * This is the client constructor. Level access is NULL, and clientSideMenu makes stillValid
     * return true on this side.
     */
    public PrisonManagementMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        super(MeridianMenus.PRISON_MANAGEMENT.get(), id);
        this.access = ContainerLevelAccess.NULL;
        this.clientSideMenu = true;
        this.managementPos = MenuWireSnapshots.readBlockPos(buffer);
        this.data = MenuWireSnapshots.read(buffer, PrisonManagementScreenData::read,
                () -> PrisonManagementScreenData.empty(MenuWireSnapshots.DECODE_ERROR_STATUS));
    }

    public PrisonManagementMenu(
            int id,
            ContainerLevelAccess access,
            BlockPos managementPos,
            PrisonManagementScreenData data
    ) {
        super(MeridianMenus.PRISON_MANAGEMENT.get(), id);
        this.access = access;
        this.clientSideMenu = false;
        // The position is copied to an immutable one, so a mutable position passed in cannot
        // change it later.
        this.managementPos = managementPos.immutable();
        this.data = data;
    }

    public void writeScreenData(RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(managementPos);
        data.write(buffer);
    }

    public BlockPos managementPos() {
        return managementPos;
    }

    public PrisonManagementScreenData data() {
        return data;
    }

    @Override
    public boolean stillValid(Player player) {
        // On the server the menu stays open only while the block at the access position is still
        // the prison management block and the player remains in range.
        return clientSideMenu || stillValid(access, player, MeridianBlocks.PRISON_MANAGEMENT.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu has no slots, so shift-click returns an empty stack and moves nothing.
        return ItemStack.EMPTY;
    }
}
