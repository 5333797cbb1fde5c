/*
 * Takes each of ten lectern-like blocks together with the block entity type it should create. For
 * each one it builds the placement state for a player facing east, then checks facing, book and
 * power, the type of the new block entity, and that use with and without an item both return
 * SUCCESS.
 */
package com.raldevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.raldevex.example.MeridianExample;
import com.raldevex.registry.MeridianBlockEntities;
import com.raldevex.registry.MeridianBlocks;

import java.nio.file.Files;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.junit.jupiter.api.Test;

class LecternBlockTest {
    @Test
    void aPlacedLecternFacesThePlayerShowsItsBookAndConsumesUse() throws Exception {
        MeridianExample.boot(Files.createTempDirectory("meridian"));
        MeridianExample.login();
        LocalPlayer player = Minecraft.getInstance().player;
        // Yaw -90 is facing EAST, so each placement below should face WEST.
        player.setYRot(-90.0F);
        // The hit face is UP, but the placement facing comes from the player's direction, not from
        // this face.
        BlockHitResult hit = new BlockHitResult(ServerMenus.POS, Direction.UP);
        // Ten pairs, the most Map.of accepts; the capital territory lectern shares the
        // TERRITORY_LECTERN block entity type.
        Map<DeferredBlock<?>, DeferredHolder<BlockEntityType<?>, ? extends BlockEntityType<?>>> blocks = Map.of(
                MeridianBlocks.CITIZENSHIP_LEDGER, MeridianBlockEntities.CITIZENSHIP_LEDGER,
                MeridianBlocks.FACTION_COMMAND_LECTERN, MeridianBlockEntities.FACTION_COMMAND_LECTERN,
                MeridianBlocks.FACTION_RECORDS_LECTERN, MeridianBlockEntities.FACTION_RECORDS_LECTERN,
                MeridianBlocks.FACTION_NOTICE_BOARD, MeridianBlockEntities.FACTION_NOTICE_BOARD,
                MeridianBlocks.COMPANY_LECTERN, MeridianBlockEntities.COMPANY_LECTERN,
                MeridianBlocks.TERRITORY_LECTERN, MeridianBlockEntities.TERRITORY_LECTERN,
                MeridianBlocks.CAPITAL_TERRITORY_LECTERN, MeridianBlockEntities.TERRITORY_LECTERN,
                MeridianBlocks.CROWN_RECORDS_LECTERN, MeridianBlockEntities.CROWN_RECORDS_LECTERN,
                MeridianBlocks.ARREST_RECORDS_LECTERN, MeridianBlockEntities.ARREST_RECORDS_LECTERN,
                MeridianBlocks.PRISON_MANAGEMENT, MeridianBlockEntities.PRISON_MANAGEMENT);
        blocks.forEach((block, type) -> {
            // An empty stack is enough, since getStateForPlacement reads only the player's
            // direction.
            BlockState state = block.get().getStateForPlacement(new BlockPlaceContext(player, InteractionHand.MAIN_HAND, ItemStack.EMPTY, hit));
            assertEquals(Direction.WEST, state.getValue(LecternBlock.FACING));
            assertEquals(Boolean.TRUE, state.getValue(LecternBlock.HAS_BOOK));
            assertEquals(Boolean.FALSE, state.getValue(LecternBlock.POWERED));
            // The block's registry id is the failure message, so a mismatch names which block
            // failed.
            assertSame(type.get(), ((EntityBlock) block.get()).newBlockEntity(ServerMenus.POS, state).getType(), block.getId().toString());
            // Calls through BlockState reach the block's own use methods at the hit position.
            assertEquals(InteractionResult.SUCCESS, state.useWithoutItem(player.level(), player, hit));
            assertEquals(ItemInteractionResult.SUCCESS, state.useItemOn(ItemStack.EMPTY, player.level(), player, InteractionHand.MAIN_HAND, hit));
        });
    }
}
