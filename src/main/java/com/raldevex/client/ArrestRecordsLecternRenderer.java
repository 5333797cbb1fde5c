/*
 * Ties ArrestRecordsLecternBlockEntity to the shared lectern book renderer. It adds no drawing of
 * its own and only passes the provider context up.
 */
package com.raldevex.client;

import com.raldevex.world.block.entity.ArrestRecordsLecternBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class ArrestRecordsLecternRenderer extends MeridianLecternRenderer<ArrestRecordsLecternBlockEntity> {
    public ArrestRecordsLecternRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }
}
