/*
 * A lectern block that passes the CompanyLecternBlockEntity constructor and its properties to
 * MeridianLecternBlock, and supplies its own codec.
 */
package com.raldevex.world.block;

import com.raldevex.world.block.entity.CompanyLecternBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Company Lectern: the faction's companies and their members.
 */
public final class CompanyLecternBlock extends MeridianLecternBlock {

    /**
     * Typed as MapCodec<LecternBlock> to fit LecternBlock's codec() signature, while decoding
     * builds this class.
     */
    public static final MapCodec<LecternBlock> CODEC = simpleCodec(CompanyLecternBlock::new);

    public CompanyLecternBlock(BlockBehaviour.Properties properties) {
        super(properties, CompanyLecternBlockEntity::new);
    }

    @Override
    public MapCodec<LecternBlock> codec() {
        return CODEC;
    }
}
