// Stand-in for Minecraft's ModelLayers (net.minecraft.client.model.geom.ModelLayers): the book's model layer.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation BOOK = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("book"), "main");
}
