// Stand-in for Minecraft's BookModel (net.minecraft.client.model.BookModel): the book over its baked root part; keeps how far it is opened.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;

public class BookModel {
    private final ModelPart root;
    private float time;
    private float rightPageFlipAmount;
    private float leftPageFlipAmount;
    private float bookOpenAmount;

    public BookModel(ModelPart root) {
        this.root = root;
    }

    /**
     * Only stores the values; Minecraft's BookModel turns them into cover and page rotations.
     */
    public void setupAnim(float time, float rightPageFlipAmount, float leftPageFlipAmount, float bookOpenAmount) {
        this.time = time;
        this.rightPageFlipAmount = rightPageFlipAmount;
        this.leftPageFlipAmount = leftPageFlipAmount;
        this.bookOpenAmount = bookOpenAmount;
    }

    public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        root.render(poseStack, buffer, packedLight, packedOverlay, color);
    }
}
