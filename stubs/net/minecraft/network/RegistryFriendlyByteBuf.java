// Stand-in for Minecraft's RegistryFriendlyByteBuf (net.minecraft.network.RegistryFriendlyByteBuf); no registry access is needed here.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public RegistryFriendlyByteBuf() {
        this(Unpooled.buffer());
    }

    public RegistryFriendlyByteBuf(byte[] bytes) {
        this(Unpooled.wrappedBuffer(bytes));
    }
}
