/*
 * Block entity that stores nothing and overrides nothing; it only binds a block to its type.
 */
package com.raldevex.world.block.entity;

import com.raldevex.registry.MeridianBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Faction records lectern anchor.
 */
public final class FactionRecordsLecternBlockEntity extends BlockEntity {

    /**
     * The type is looked up from the registry holder on each construction.
     */
    public FactionRecordsLecternBlockEntity(BlockPos pos, BlockState blockState) {
        super(MeridianBlockEntities.FACTION_RECORDS_LECTERN.get(), pos, blockState);
    }
}
