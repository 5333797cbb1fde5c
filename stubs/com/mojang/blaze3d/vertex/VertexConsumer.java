// Stand-in for Mojang's vertex consumer (com.mojang.blaze3d.vertex.VertexConsumer): keeps each model part drawn into it, with the pose at that moment.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Matrix4f;

public class VertexConsumer {
    private final List<Drawn> drawn = new ArrayList<>();

    public void draw(ModelPart part, Matrix4f pose) {
        drawn.add(new Drawn(part, new Matrix4f(pose)));
    }

    public List<Drawn> drawn() {
        return List.copyOf(drawn);
    }

    public record Drawn(ModelPart part, Matrix4f pose) {
    }
}
