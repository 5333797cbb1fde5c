/*
 * A lectern block that passes the ArrestRecordsLecternBlockEntity constructor and its properties
 * to MeridianLecternBlock, and supplies its own codec.
 */
package com.raldevex.world.block;

import com.raldevex.world.block.entity.ArrestRecordsLecternBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Arrest Records Lectern: custody, warrants, laws and cases.
 */
public final class ArrestRecordsLecternBlock extends MeridianLecternBlock {

    /**
     * Typed as MapCodec<LecternBlock> so that codec() matches LecternBlock's signature, yet
     * decoding still builds this class through its constructor.
     */
    public static final MapCodec<LecternBlock> CODEC = simpleCodec(ArrestRecordsLecternBlock::new);

    public ArrestRecordsLecternBlock(BlockBehaviour.Properties properties) {
        super(properties, ArrestRecordsLecternBlockEntity::new);
    }

    @Override
    public MapCodec<LecternBlock> codec() {
        return CODEC;
    }
}
