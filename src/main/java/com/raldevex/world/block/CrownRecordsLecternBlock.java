/*
 * A lectern block that hands the CrownRecordsLecternBlockEntity constructor and its properties to
 * MeridianLecternBlock, and supplies its own codec.
 */
package com.raldevex.world.block;

import com.raldevex.world.block.entity.CrownRecordsLecternBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Crown Records Lectern: raids, obligations, treaties and charters.
 */
public final class CrownRecordsLecternBlock extends MeridianLecternBlock {

    /**
     * Typed as MapCodec<LecternBlock> so codec() matches LecternBlock's signature, while the
     * constructor reference still builds this class.
     */
    public static final MapCodec<LecternBlock> CODEC = simpleCodec(CrownRecordsLecternBlock::new);

    public CrownRecordsLecternBlock(BlockBehaviour.Properties properties) {
        super(properties, CrownRecordsLecternBlockEntity::new);
    }

    @Override
    public MapCodec<LecternBlock> codec() {
        return CODEC;
    }
}
