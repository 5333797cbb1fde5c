/*
 * Gives FactionCommandLecternBlockEntity the shared lectern book renderer. The subclass adds no
 * behavior and only forwards the provider context to its parent.
 */
package com.raldevex.client;

import com.raldevex.world.block.entity.FactionCommandLecternBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class FactionCommandLecternRenderer extends MeridianLecternRenderer<FactionCommandLecternBlockEntity> {
    public FactionCommandLecternRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }
}
