/*
 * Gives CrownRecordsLecternBlockEntity the shared lectern book renderer. The subclass adds no
 * behavior and just hands the provider context to its parent.
 */
package com.raldevex.client;

import com.raldevex.world.block.entity.CrownRecordsLecternBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public final class CrownRecordsLecternRenderer extends MeridianLecternRenderer<CrownRecordsLecternBlockEntity> {
    public CrownRecordsLecternRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }
}
