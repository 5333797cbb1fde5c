// Stand-in for Minecraft's BlockEntityRendererProvider (net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider): makes a renderer from a context that bakes model layers.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    class Context {
        public ModelPart bakeLayer(ModelLayerLocation layer) {
            return new ModelPart(layer);
        }
    }
}
