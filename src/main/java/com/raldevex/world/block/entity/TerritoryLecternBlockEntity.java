/*
 * Empty block entity that TerritoryLecternBlock creates through its constructor reference, passing
 * the position and state.
 */
package com.raldevex.world.block.entity;

import com.raldevex.registry.MeridianBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class TerritoryLecternBlockEntity extends BlockEntity {

    /**
     * The type is read from the registry holder per instance.
     */
    public TerritoryLecternBlockEntity(BlockPos pos, BlockState blockState) {
        super(MeridianBlockEntities.TERRITORY_LECTERN.get(), pos, blockState);
    }
}
