/*
 * Applies the shared lectern book renderer to FactionNoticeBoardBlockEntity. All drawing is
 * inherited, and the constructor only forwards the provider context.
 */
package com.raldevex.client;

import com.raldevex.world.block.entity.FactionNoticeBoardBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class FactionNoticeBoardRenderer extends MeridianLecternRenderer<FactionNoticeBoardBlockEntity> {
    public FactionNoticeBoardRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }
}
