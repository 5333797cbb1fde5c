// Stand-in for Minecraft's EnchantTableRenderer (net.minecraft.client.renderer.blockentity.EnchantTableRenderer): the book's material.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;

/**
 * This stub holds only the book material, while Minecraft's class also renders enchanting tables.
 */
public class EnchantTableRenderer {
    public static final Material BOOK_LOCATION = new Material(ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png"),
            ResourceLocation.withDefaultNamespace("entity/enchanting_table_book"));
}
