/*
 * Holds an ArrestBatonScreenData snapshot in a menu that has no item slots. One constructor
 * decodes the snapshot from a network buffer and the other takes a ready-made one. writeScreenData
 * emits the snapshot's own encoding. The menu counts as open only while the player holds an arrest
 * baton in either hand.
 */
package com.raldevex.menu;

import com.raldevex.registry.MeridianItems;
import com.raldevex.registry.MeridianMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public final class ArrestBatonMenu extends AbstractContainerMenu {
    private final ArrestBatonScreenData data;

    public ArrestBatonMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf) {
        super(MeridianMenus.ARREST_BATON.get(), containerId);
        // The factory supplies an unavailable snapshot carrying DECODE_ERROR_STATUS as the
        // fallback, so data is not left null when ArrestBatonScreenData::read is not used.
        this.data = MenuWireSnapshots.read(buf, ArrestBatonScreenData::read,
                () -> ArrestBatonScreenData.unavailable(MenuWireSnapshots.DECODE_ERROR_STATUS));
    }

    public ArrestBatonMenu(int containerId, ArrestBatonScreenData data) {
        super(MeridianMenus.ARREST_BATON.get(), containerId);
        this.data = data;
    }

    public void writeScreenData(RegistryFriendlyByteBuf buf) {
        data.write(buf);
    }

    public ArrestBatonScreenData data() {
        return data;
    }

    @Override
    public boolean stillValid(Player player) {
        // Only the two hands are checked, so moving the baton into the inventory ends validity.
        return playerHasArrestBaton(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // No slots are ever added, so a shift-click has nothing to move and returns an empty
        // stack.
        return ItemStack.EMPTY;
    }

    public static boolean playerHasArrestBaton(Player player) {
        // Either hand is enough: a sword in the main hand and the baton in the offhand returns
        // true.
        return player.getMainHandItem().is(MeridianItems.ARREST_BATON.get())
                || player.getOffhandItem().is(MeridianItems.ARREST_BATON.get());
    }
}
