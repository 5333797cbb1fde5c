// Stand-in for Mojang's pose stack (com.mojang.blaze3d.vertex.PoseStack): a stack of real pose matrices (org.joml).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f()));
    }

    public void translate(float x, float y, float z) {
        last().pose().translate(x, y, z);
    }

    public void mulPose(Quaternionf quaternion) {
        last().pose().rotate(quaternion);
    }

    public void pushPose() {
        poses.addLast(new Pose(new Matrix4f(last().pose())));
    }

    public void popPose() {
        poses.removeLast();
    }

    public Pose last() {
        return poses.getLast();
    }

    /**
     * Only the position matrix is kept here; Minecraft's Pose also keeps a normal matrix.
     */
    public record Pose(Matrix4f pose) {
    }
}
