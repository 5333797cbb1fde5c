/*
 * Provides a base lectern block that is always placed with a book, turned toward the player who
 * places it and unpowered, and whose block entity comes from a supplier each subclass passes in.
 * Both ways of using the block, with an item or an empty hand, go through one helper that returns
 * SUCCESS without calling the parent's use methods, so LecternBlock's own book handling never
 * runs. On removal the parent sees a state with no book, which keeps it from dropping one.
 */
package com.raldevex.world.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A Meridian lectern: a {@link LecternBlock} that always shows a book, faces the player who places it,
 * consumes every interaction and drops no book. Each block creates its own block entity.
 */
public abstract class MeridianLecternBlock extends LecternBlock {
    /**
     * Supplied by the subclass and called by newBlockEntity, so each subclass picks its own block
     * entity type.
     */
    private final BlockEntityType.BlockEntitySupplier<? extends BlockEntity> blockEntityFactory;

    protected MeridianLecternBlock(BlockBehaviour.Properties properties,
                                   BlockEntityType.BlockEntitySupplier<? extends BlockEntity> blockEntityFactory) {
        super(properties);
        this.blockEntityFactory = blockEntityFactory;
        // HAS_BOOK is true here too, so a state not made through placement still shows a book.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(POWERED, Boolean.FALSE)
                .setValue(HAS_BOOK, Boolean.TRUE));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Opposite of where the player looks: a player at yaw -90 looks EAST, so the lectern faces
        // WEST, toward the player.
        return this.defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection().getOpposite())
                .setValue(POWERED, Boolean.FALSE)
                .setValue(HAS_BOOK, Boolean.TRUE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return blockEntityFactory.create(pos, state);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                              BlockPos pos, Player player, InteractionHand hand,
                                              BlockHitResult hit) {
        // The helper's result is returned directly, so holding an item changes nothing.
        return interact(level, pos, player);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // result() converts the shared ItemInteractionResult to the InteractionResult this path
        // must return, and SUCCESS becomes InteractionResult.SUCCESS.
        return interact(level, pos, player).result();
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Report no book so the parent does not drop one.
        super.onRemove(state.setValue(HAS_BOOK, Boolean.FALSE), level, pos, newState, movedByPiston);
    }

    /**
     * Consumes the interaction on both sides; the server opens the block's menu.
     */
    private static ItemInteractionResult interact(Level level, BlockPos pos, Player player) {
        // The same value is returned on client and server for every player and position.
        return ItemInteractionResult.SUCCESS;
    }
}
