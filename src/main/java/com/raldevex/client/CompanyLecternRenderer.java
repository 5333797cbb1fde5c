/*
 * Binds CompanyLecternBlockEntity to the shared lectern book renderer. All drawing is inherited,
 * and the constructor only forwards the provider context.
 */
package com.raldevex.client;

import com.raldevex.world.block.entity.CompanyLecternBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class CompanyLecternRenderer extends MeridianLecternRenderer<CompanyLecternBlockEntity> {
    public CompanyLecternRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }
}
