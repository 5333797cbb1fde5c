package com.raldevex.world.item;

import net.minecraft.world.item.Item;

/**
 * Arrest baton item; currently carries no behaviour of its own.
 */
public final class ArrestBatonItem extends Item {

    public ArrestBatonItem(Properties properties) {
        // Stack size and all other settings come entirely from the caller's properties.
        super(properties);
    }
}
