/*
 * Block entity without fields or overrides; it only attaches its registered type to a placed
 * block.
 */
package com.raldevex.world.block.entity;

import com.raldevex.registry.MeridianBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Prison management lectern anchor.
 */
public final class PrisonManagementBlockEntity extends BlockEntity {

    /**
     * Each construction resolves the type through the registry holder.
     */
    public PrisonManagementBlockEntity(BlockPos pos, BlockState blockState) {
        super(MeridianBlockEntities.PRISON_MANAGEMENT.get(), pos, blockState);
    }
}
