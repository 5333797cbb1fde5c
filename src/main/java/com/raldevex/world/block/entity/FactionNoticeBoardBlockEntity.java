/*
 * Block entity with no fields or overrides; its sole role is carrying a registered type.
 */
package com.raldevex.world.block.entity;

import com.raldevex.registry.MeridianBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Faction notice board anchor.
 */
public final class FactionNoticeBoardBlockEntity extends BlockEntity {

    /**
     * The registered type is resolved through get() whenever an instance is built.
     */
    public FactionNoticeBoardBlockEntity(BlockPos pos, BlockState blockState) {
        super(MeridianBlockEntities.FACTION_NOTICE_BOARD.get(), pos, blockState);
    }
}
