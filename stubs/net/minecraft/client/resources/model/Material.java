// Stand-in for Minecraft's Material (net.minecraft.client.resources.model.Material): a texture on an atlas; its buffer is the one for the atlas's render type.
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.function.Function;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public record Material(ResourceLocation atlasLocation, ResourceLocation texture) {
    public VertexConsumer buffer(MultiBufferSource bufferSource, Function<ResourceLocation, RenderType> renderTypeGetter) {
        return bufferSource.getBuffer(renderTypeGetter.apply(atlasLocation));
    }
}
