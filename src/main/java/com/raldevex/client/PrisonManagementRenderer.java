/*
 * Binds PrisonManagementBlockEntity to the shared lectern book renderer, adding nothing beyond
 * forwarding the provider context to the parent.
 */
package com.raldevex.client;

import com.raldevex.world.block.entity.PrisonManagementBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class PrisonManagementRenderer extends MeridianLecternRenderer<PrisonManagementBlockEntity> {
    public PrisonManagementRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }
}
