/*
 * Binds CitizenshipLedgerBlockEntity to the shared lectern book renderer, adding nothing beyond
 * passing the provider context to the parent constructor.
 */
package com.raldevex.client;

import com.raldevex.world.block.entity.CitizenshipLedgerBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class CitizenshipLedgerRenderer extends MeridianLecternRenderer<CitizenshipLedgerBlockEntity> {
    public CitizenshipLedgerRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }
}
