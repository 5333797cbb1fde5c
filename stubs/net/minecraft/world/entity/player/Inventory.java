// Stand-in for Minecraft's player Inventory (net.minecraft.world.entity.player.Inventory): the items in the player's hands.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final Player player;
    /**
     * Only the two hands are held here, unlike Minecraft's inventory, which also has main and
     * armour slots.
     */
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    public Inventory(Player player) {
        this.player = player;
    }

    ItemStack get(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    void set(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }
}
