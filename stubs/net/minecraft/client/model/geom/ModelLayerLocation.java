// Stand-in for Minecraft's ModelLayerLocation (net.minecraft.client.model.geom.ModelLayerLocation): a model id and its layer name.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public record ModelLayerLocation(ResourceLocation model, String layer) {
}
