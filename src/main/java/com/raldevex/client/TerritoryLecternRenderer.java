/*
 * Binds TerritoryLecternBlockEntity to the shared lectern book renderer. All drawing is inherited,
 * and the constructor only forwards the provider context.
 */
package com.raldevex.client;

import com.raldevex.world.block.entity.TerritoryLecternBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class TerritoryLecternRenderer extends MeridianLecternRenderer<TerritoryLecternBlockEntity> {
    public TerritoryLecternRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }
}
