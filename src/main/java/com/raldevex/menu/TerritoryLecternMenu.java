/*
 * Backs the territory lectern screen, a menu with no item slots whose whole content is one
 * TerritoryLecternScreenData snapshot, including the lectern position. On the server the menu is
 * built with level access, and writeScreenData sends only the snapshot. The client constructor
 * reads it back; if that fails it uses an unavailable snapshot at the origin with the decode error
 * status. The server-side validity check accepts either the regular or the capital territory
 * lectern block.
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

public final class TerritoryLecternMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;
    private final boolean clientSideMenu;
    private final TerritoryLecternScreenData data;

    public TerritoryLecternMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        super(MeridianMenus.TERRITORY_LECTERN.get(), id);
        this.access = ContainerLevelAccess.NULL;
        this.clientSideMenu = true;
        this.data = MenuWireSnapshots.read(buffer, TerritoryLecternScreenData::read,
                () -> TerritoryLecternScreenData.unavailable(BlockPos.ZERO, MenuWireSnapshots.DECODE_ERROR_STATUS));
    }

    public TerritoryLecternMenu(int id, Inventory inventory, ContainerLevelAccess access, TerritoryLecternScreenData data) {
        super(MeridianMenus.TERRITORY_LECTERN.get(), id);
        this.access = access;
        this.clientSideMenu = false;
        this.data = data;
    }

    public void writeScreenData(RegistryFriendlyByteBuf buffer) {
        data.write(buffer);
    }

    public TerritoryLecternScreenData data() {
        return data;
    }

    /**
     * The position comes from the snapshot, so after a failed decode it is BlockPos.ZERO.
     */
    public BlockPos lecternPos() {
        return data.lecternPos();
    }

    @Override
    public boolean stillValid(Player player) {
        return clientSideMenu || stillValidForTerritoryLectern(access, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /**
     * Distance is measured from the block centre, and a squared limit of 64 means eight blocks. A
     * player 8.0 blocks away gives 64.0 and the menu stays open; one 8.1 blocks away gives 65.61
     * and it closes. When the access has no level, evaluate returns the default of true.
     */
    private static boolean stillValidForTerritoryLectern(ContainerLevelAccess access, Player player) {
        return access.evaluate((level, pos) -> {
            boolean territoryLectern = level.getBlockState(pos).is(MeridianBlocks.TERRITORY_LECTERN.get())
                    || level.getBlockState(pos).is(MeridianBlocks.CAPITAL_TERRITORY_LECTERN.get());
            return territoryLectern
                    && player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D) <= 64.0D;
        }, true);
    }
}
