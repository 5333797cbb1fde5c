/*
 * A lectern block that passes the FactionRecordsLecternBlockEntity constructor and its properties
 * to MeridianLecternBlock, and supplies its own codec.
 */
package com.raldevex.world.block;

import com.raldevex.world.block.entity.FactionRecordsLecternBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Faction Records Lectern: the faction's archive of records.
 */
public final class FactionRecordsLecternBlock extends MeridianLecternBlock {

    /**
     * Typed as MapCodec<LecternBlock> so codec() matches LecternBlock's signature, while the
     * constructor reference still builds this class.
     */
    public static final MapCodec<LecternBlock> CODEC = simpleCodec(FactionRecordsLecternBlock::new);

    public FactionRecordsLecternBlock(BlockBehaviour.Properties properties) {
        super(properties, FactionRecordsLecternBlockEntity::new);
    }

    @Override
    public MapCodec<LecternBlock> codec() {
        return CODEC;
    }
}
