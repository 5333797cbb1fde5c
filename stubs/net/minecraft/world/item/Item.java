// Stand-in for Minecraft's Item (net.minecraft.world.item.Item).
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    /**
     * The properties are dropped here, so a stack size set on them is never read, unlike
     * Minecraft, which keeps them.
     */
    public Item(Properties properties) {
    }

    @Override
    public Item asItem() {
        return this;
    }

    public static class Properties {
        private int maxStackSize = 64;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
