/*
 * Block entity holding no data and adding no behaviour; it just carries its registered type.
 */
package com.raldevex.world.block.entity;

import com.raldevex.registry.MeridianBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Faction command lectern anchor.
 */
public final class FactionCommandLecternBlockEntity extends BlockEntity {

    /**
     * The type is taken from the registry holder at construction time.
     */
    public FactionCommandLecternBlockEntity(BlockPos pos, BlockState blockState) {
        super(MeridianBlockEntities.FACTION_COMMAND_LECTERN.get(), pos, blockState);
    }
}
