/*
 * Block entity with no stored data and no overridden behaviour; it binds a block position to its
 * registered type.
 */
package com.raldevex.world.block.entity;

import com.raldevex.registry.MeridianBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity backing the Meridian citizenship ledger.
 */
public final class CitizenshipLedgerBlockEntity extends BlockEntity {

    /**
     * The type comes from the registry holder when each instance is built.
     */
    public CitizenshipLedgerBlockEntity(BlockPos pos, BlockState blockState) {
        super(MeridianBlockEntities.CITIZENSHIP_LEDGER.get(), pos, blockState);
    }
}
