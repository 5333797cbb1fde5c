/*
 * A lectern block that hands the CitizenshipLedgerBlockEntity constructor and its properties to
 * MeridianLecternBlock, and supplies its own codec.
 */
package com.raldevex.world.block;

import com.raldevex.world.block.entity.CitizenshipLedgerBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Citizenship Ledger: where players join public factions and answer invites.
 */
public final class CitizenshipLedgerBlock extends MeridianLecternBlock {

    /**
     * Typed as MapCodec<LecternBlock> so codec() matches LecternBlock's signature, while the
     * constructor reference still builds this class.
     */
    public static final MapCodec<LecternBlock> CODEC = simpleCodec(CitizenshipLedgerBlock::new);

    public CitizenshipLedgerBlock(BlockBehaviour.Properties properties) {
        super(properties, CitizenshipLedgerBlockEntity::new);
    }

    @Override
    public MapCodec<LecternBlock> codec() {
        return CODEC;
    }
}
