/*
 * Renders a territory lectern's block entity into recording buffers and checks that the book model
 * is drawn once, above the block and turned by the facing, and that nothing is drawn when HAS_BOOK
 * is false. render makes a fresh block entity for each state and keeps one VertexConsumer per
 * RenderType, so the test can read the drawn parts and their poses.
 */
package com.raldevex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.raldevex.example.MeridianExample;
import com.raldevex.registry.MeridianBlockEntities;
import com.raldevex.registry.MeridianBlocks;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.EnchantTableRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class LecternRendererTest {
    private static final BlockPos POS = new BlockPos(12, 64, -30);

    @Test
    void aMeridianLecternShowsItsBookTurnedToItsFacingOnlyWhileItHasOne() throws Exception {
        // Booting first fills the registries behind MeridianBlocks and MeridianBlockEntities
        // before get() is called.
        MeridianExample.boot(Files.createTempDirectory("meridian"));
        TerritoryLecternRenderer renderer = new TerritoryLecternRenderer(new BlockEntityRendererProvider.Context());
        BlockState east = MeridianBlocks.TERRITORY_LECTERN.get().defaultBlockState().setValue(LecternBlock.FACING, Direction.EAST);

        Map<RenderType, VertexConsumer> buffers = render(renderer, east);
        // The buffer key is the solid entity render type over the enchanting table book texture's
        // atlas.
        RenderType book = RenderType.entitySolid(EnchantTableRenderer.BOOK_LOCATION.atlasLocation());
        // One render type and one drawn part: the book alone.
        assertEquals(1, buffers.size());
        assertEquals(1, buffers.get(book).drawn().size());
        VertexConsumer.Drawn drawn = buffers.get(book).drawn().getFirst();
        assertEquals(ModelLayers.BOOK, drawn.part().layer());
        // Above the block, turned by the yaw of east's clockwise side (south, 0 degrees), tilted open by 67.5 degrees.
        Matrix4f turnedForEast = new Matrix4f().translation(0.5F, 1.0625F, 0.5F)
                .rotateZ((float) Math.toRadians(67.5)).translate(0.0F, -0.125F, 0.0F);
        // Compared with a 1e-6 tolerance because the rotations leave float rounding; the pose is
        // printed on failure.
        assertTrue(turnedForEast.equals(drawn.pose(), 1.0E-6F), drawn.pose().toString());
        // North's clockwise side is east, at 270 degrees.
        Matrix4f turnedForNorth = new Matrix4f().translation(0.5F, 1.0625F, 0.5F).rotateY((float) Math.toRadians(-270))
                .rotateZ((float) Math.toRadians(67.5)).translate(0.0F, -0.125F, 0.0F);
        Matrix4f north = render(renderer, east.setValue(LecternBlock.FACING, Direction.NORTH)).get(book).drawn().getFirst().pose();
        assertTrue(turnedForNorth.equals(north, 1.0E-6F), north.toString());

        // An empty map means the renderer asked for no buffer at all.
        assertTrue(render(renderer, east.setValue(LecternBlock.HAS_BOOK, Boolean.FALSE)).isEmpty());
    }

    /**
     * Partial tick 0 and overlay 0; 0xF000F0 is the packed full-bright light value.
     * computeIfAbsent gives each type one recorder however often it is asked for.
     */
    private static Map<RenderType, VertexConsumer> render(TerritoryLecternRenderer renderer, BlockState state) {
        Map<RenderType, VertexConsumer> buffers = new HashMap<>();
        renderer.render(MeridianBlockEntities.TERRITORY_LECTERN.get().create(POS, state), 0.0F, new PoseStack(),
                type -> buffers.computeIfAbsent(type, ignored -> new VertexConsumer()), 0xF000F0, 0);
        return buffers;
    }
}
