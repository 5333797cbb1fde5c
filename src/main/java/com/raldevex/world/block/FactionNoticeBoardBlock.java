/*
 * A lectern block that hands the FactionNoticeBoardBlockEntity constructor and its properties to
 * MeridianLecternBlock, and supplies its own codec.
 */
package com.raldevex.world.block;

import com.raldevex.world.block.entity.FactionNoticeBoardBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Faction Notice Board anchor.
 */
public final class FactionNoticeBoardBlock extends MeridianLecternBlock {

    /**
     * Typed as MapCodec<LecternBlock> to fit LecternBlock's codec() signature, while decoding
     * builds this class.
     */
    public static final MapCodec<LecternBlock> CODEC = simpleCodec(FactionNoticeBoardBlock::new);

    public FactionNoticeBoardBlock(BlockBehaviour.Properties properties) {
        super(properties, FactionNoticeBoardBlockEntity::new);
    }

    @Override
    public MapCodec<LecternBlock> codec() {
        return CODEC;
    }
}
