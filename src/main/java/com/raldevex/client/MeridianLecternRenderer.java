/*
 * One BookModel, baked from the BOOK layer at construction, serves every block entity this
 * renderer draws. Each render reads HAS_BOOK and FACING from the block state, and getValue throws
 * if either property is missing. The book is then drawn inside a pushed pose that the renderer
 * pops again.
 */
package com.raldevex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.BookModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.EnchantTableRenderer;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Draws the open book of a Meridian lectern as a vanilla lectern shows one: above the block, turned to
 * the block's facing, while the state has a book. Vanilla's lectern renderer serves only its own block entity.
 */
public class MeridianLecternRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {
    private final BookModel bookModel;

    public MeridianLecternRenderer(BlockEntityRendererProvider.Context context) {
        this.bookModel = new BookModel(context.bakeLayer(ModelLayers.BOOK));
    }

    @Override
    public void render(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
                       int packedLight, int packedOverlay) {
        BlockState state = blockEntity.getBlockState();
        // With no book nothing is drawn, and the return comes before pushPose so the pose stack
        // stays balanced.
        if (!state.getValue(LecternBlock.HAS_BOOK)) {
            return;
        }
        poseStack.pushPose();
        // Centers the book on the block 1.0625 blocks (17/16) up, one sixteenth above the block's
        // top face.
        poseStack.translate(0.5F, 1.0625F, 0.5F);
        // Example: FACING north turns clockwise to east, whose yRot is 270, so the book is rotated
        // by -270 degrees about Y.
        float yRot = state.getValue(LecternBlock.FACING).getClockWise().toYRot();
        poseStack.mulPose(Axis.YP.rotationDegrees(-yRot));
        poseStack.mulPose(Axis.ZP.rotationDegrees(67.5F));
        poseStack.translate(0.0F, -0.125F, 0.0F);
        this.bookModel.setupAnim(0.0F, 0.1F, 0.9F, 1.2F);
        VertexConsumer buffer = EnchantTableRenderer.BOOK_LOCATION.buffer(bufferSource, RenderType::entitySolid);
        // A color of -1 sets every ARGB bit, which is opaque white and leaves the book texture
        // untinted.
        this.bookModel.render(poseStack, buffer, packedLight, packedOverlay, -1);
        poseStack.popPose();
    }
}
