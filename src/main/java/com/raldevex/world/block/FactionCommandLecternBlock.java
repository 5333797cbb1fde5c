/*
 * A lectern block that passes the FactionCommandLecternBlockEntity constructor and its properties
 * to MeridianLecternBlock, and supplies its own codec.
 */
package com.raldevex.world.block;

import com.raldevex.world.block.entity.FactionCommandLecternBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Faction Command Lectern: members, ranks, powers and recruitment.
 */
public final class FactionCommandLecternBlock extends MeridianLecternBlock {

    /**
     * Typed as MapCodec<LecternBlock> so codec() matches LecternBlock's signature, while the
     * constructor reference still builds this class.
     */
    public static final MapCodec<LecternBlock> CODEC = simpleCodec(FactionCommandLecternBlock::new);

    public FactionCommandLecternBlock(BlockBehaviour.Properties properties) {
        super(properties, FactionCommandLecternBlockEntity::new);
    }

    @Override
    public MapCodec<LecternBlock> codec() {
        return CODEC;
    }
}
