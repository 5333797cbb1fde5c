/*
 * Menu for the crown records lectern, holding one CrownRecordsScreenData. The server constructor
 * stores prebuilt data, and writeScreenData hands the buffer to its write method. The client
 * constructor decodes with CrownRecordsScreenData.read, or uses an unavailable snapshot at
 * BlockPos.ZERO with DECODE_ERROR_STATUS from the fallback supplier. Only the server instance
 * holds a real ContainerLevelAccess.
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

public final class CrownRecordsMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;
    private final boolean clientSideMenu;
    private final CrownRecordsScreenData data;

    public CrownRecordsMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        super(MeridianMenus.CROWN_RECORDS_LECTERN.get(), containerId);
        this.access = ContainerLevelAccess.NULL;
        this.clientSideMenu = true;
        this.data = MenuWireSnapshots.read(
                buffer,
                CrownRecordsScreenData::read,
                () -> CrownRecordsScreenData.unavailable(
                        BlockPos.ZERO,
                        MenuWireSnapshots.DECODE_ERROR_STATUS
                )
        );
    }

    public CrownRecordsMenu(int containerId,
                            Inventory inventory,
                            ContainerLevelAccess access,
                            CrownRecordsScreenData data) {
        super(MeridianMenus.CROWN_RECORDS_LECTERN.get(), containerId);
        this.access = access;
        this.clientSideMenu = false;
        this.data = data;
    }

    public void writeScreenData(RegistryFriendlyByteBuf buffer) {
        this.data.write(buffer);
    }

    public CrownRecordsScreenData data() {
        return this.data;
    }

    public BlockPos lecternPos() {
        return this.data.lecternPos();
    }

    @Override
    public boolean stillValid(Player player) {
        // The client copy is always valid. The server uses vanilla stillValid to check that the
        // crown records block remains at the access position and that the player is within reach.
        return this.clientSideMenu
                || stillValid(this.access, player, MeridianBlocks.CROWN_RECORDS_LECTERN.get());
    }

    /**
     * No slots are added here, so shift-click has nothing to move.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}
