/*
 * Carries a block position and one FactionNoticeBoardScreenData from server to client for the
 * faction notice board screen. writeScreenData writes the position and then calls data.write. The
 * client constructor reads the position first and then decodes the data, with an empty board
 * carrying the decode-error status as the fallback. No slots are added, and only the server
 * instance checks that the notice board block is still there and in reach.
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

public final class FactionNoticeBoardMenu extends AbstractContainerMenu {
    private final ContainerLevelAccess access;
    private final boolean clientSideMenu;
    private final BlockPos lecternPos;
    private final FactionNoticeBoardScreenData data;

    public FactionNoticeBoardMenu(
            int containerId,
            Inventory inventory,
            RegistryFriendlyByteBuf buffer
    ) {
        super(MeridianMenus.FACTION_NOTICE_BOARD.get(), containerId);
        this.access = ContainerLevelAccess.NULL;
        this.clientSideMenu = true;
        // Decoded outside MenuWireSnapshots.read, matching writeScreenData, which writes the
        // position before the data block; only the data part has a fallback.
        this.lecternPos = MenuWireSnapshots.readBlockPos(buffer);
        this.data = MenuWireSnapshots.read(
                buffer,
                FactionNoticeBoardScreenData::read,
                () -> new FactionNoticeBoardScreenData(
                        false,
                        false,
                        MenuWireSnapshots.DECODE_ERROR_STATUS,
                        "",
                        "",
                        0,
                        0,
                        List.of()
                )
        );
    }

    /**
     * Server-side constructor; data is stored as given and must be non-null, since writeScreenData
     * calls data.write on it.
     */
    public FactionNoticeBoardMenu(
            int containerId,
            ContainerLevelAccess access,
            BlockPos lecternPos,
            FactionNoticeBoardScreenData data
    ) {
        super(MeridianMenus.FACTION_NOTICE_BOARD.get(), containerId);
        this.access = access;
        this.clientSideMenu = false;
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

    public FactionNoticeBoardScreenData data() {
        return data;
    }

    /**
     * Always true on the client; on the server the inherited check requires the notice board block
     * at the access position and the player within reach.
     */
    @Override
    public boolean stillValid(Player player) {
        return clientSideMenu
                || stillValid(access, player, MeridianBlocks.FACTION_NOTICE_BOARD.get());
    }

    /**
     * No slots exist, so shift-clicking moves nothing.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}
