/*
 * Block entity that keeps no state of its own; it exists only to carry its registered type.
 */
package com.raldevex.world.block.entity;

import com.raldevex.registry.MeridianBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity backing the Meridian company lectern.
 */
public final class CompanyLecternBlockEntity extends BlockEntity {

    /**
     * The type is fetched from the registry holder on every construction.
     */
    public CompanyLecternBlockEntity(BlockPos pos, BlockState blockState) {
        super(MeridianBlockEntities.COMPANY_LECTERN.get(), pos, blockState);
    }
}
