/*
 * A lectern block that hands the PrisonManagementBlockEntity constructor and its properties to
 * MeridianLecternBlock, and supplies its own codec.
 */
package com.raldevex.world.block;

import com.raldevex.world.block.entity.PrisonManagementBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Prison management lectern anchor.
 */
public final class PrisonManagementBlock extends MeridianLecternBlock {

    /**
     * Typed as MapCodec<LecternBlock> to fit LecternBlock's codec() signature, while decoding
     * builds this class.
     */
    public static final MapCodec<LecternBlock> CODEC = simpleCodec(PrisonManagementBlock::new);

    public PrisonManagementBlock(BlockBehaviour.Properties properties) {
        super(properties, PrisonManagementBlockEntity::new);
    }

    @Override
    public MapCodec<LecternBlock> codec() {
        return CODEC;
    }
}
