/*
 * Block entity with no fields or overrides; it only links a placed block to its registered type.
 */
package com.raldevex.world.block.entity;

import com.raldevex.registry.MeridianBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity backing the Meridian crown records lectern.
 */
public final class CrownRecordsLecternBlockEntity extends BlockEntity {

    /**
     * Each instance looks up its type through the registry holder's get().
     */
    public CrownRecordsLecternBlockEntity(BlockPos pos, BlockState blockState) {
        super(MeridianBlockEntities.CROWN_RECORDS_LECTERN.get(), pos, blockState);
    }
}
