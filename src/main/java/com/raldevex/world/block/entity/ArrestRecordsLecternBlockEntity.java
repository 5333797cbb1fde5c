/*
 * Block entity with no fields or overrides; it only ties a placed block to its registered type.
 */
package com.raldevex.world.block.entity;

import com.raldevex.registry.MeridianBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity backing the Meridian arrest records lectern.
 */
public final class ArrestRecordsLecternBlockEntity extends BlockEntity {

    /**
     * The type is read from the registry holder on each construction, never cached.
     */
    public ArrestRecordsLecternBlockEntity(BlockPos pos, BlockState blockState) {
        super(MeridianBlockEntities.ARREST_RECORDS_LECTERN.get(), pos, blockState);
    }
}
