/*
 * Applies the shared lectern book renderer to FactionRecordsLecternBlockEntity. All drawing is
 * inherited, and the constructor does nothing but forward the provider context.
 */
package com.raldevex.client;

import com.raldevex.world.block.entity.FactionRecordsLecternBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class FactionRecordsLecternRenderer extends MeridianLecternRenderer<FactionRecordsLecternBlockEntity> {
    public FactionRecordsLecternRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }
}
