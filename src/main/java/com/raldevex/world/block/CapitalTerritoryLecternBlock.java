/*
 * A lectern block that reuses the TerritoryLecternBlockEntity constructor, so it has no block
 * entity class of its own, and supplies its own codec.
 */
package com.raldevex.world.block;

import com.raldevex.world.block.entity.TerritoryLecternBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Capital Territory Lectern: a Territory Lectern for the faction's capital province.
 */
public final class CapitalTerritoryLecternBlock extends MeridianLecternBlock {

    /**
     * Typed as MapCodec<LecternBlock> to fit LecternBlock's codec() signature, while decoding
     * still builds a CapitalTerritoryLecternBlock.
     */
    public static final MapCodec<LecternBlock> CODEC = simpleCodec(CapitalTerritoryLecternBlock::new);

    public CapitalTerritoryLecternBlock(BlockBehaviour.Properties properties) {
        super(properties, TerritoryLecternBlockEntity::new);
    }

    @Override
    public MapCodec<LecternBlock> codec() {
        return CODEC;
    }
}
