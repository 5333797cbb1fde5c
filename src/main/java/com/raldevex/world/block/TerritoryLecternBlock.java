package com.raldevex.world.block;

import com.raldevex.world.block.entity.TerritoryLecternBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Territory Lectern: a {@link LecternBlock} that always shows a book and
 * consumes every interaction.
 */
public final class TerritoryLecternBlock extends MeridianLecternBlock {

    /**
     * The codec rebuilds the block from its properties alone, so the constructor takes nothing
     * else.
     */
    public static final MapCodec<LecternBlock> CODEC = simpleCodec(TerritoryLecternBlock::new);

    public TerritoryLecternBlock(BlockBehaviour.Properties properties) {
        // Hands the parent this block's own entity factory rather than the shared lectern entity.
        super(properties, TerritoryLecternBlockEntity::new);
    }

    @Override
    public MapCodec<LecternBlock> codec() {
        return CODEC;
    }
}
