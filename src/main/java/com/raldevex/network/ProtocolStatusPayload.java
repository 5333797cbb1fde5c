/*
 * Holds a protocol version string and a mod id in a client-bound payload. Both values are trimmed
 * and capped at 2048 characters on construction and are written as two strings, version first.
 */
package com.raldevex.network;

import com.raldevex.MeridianMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ProtocolStatusPayload(String protocolVersion, String serverModId) implements CustomPacketPayload {
    public static final Type<ProtocolStatusPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(MeridianMod.REGISTRY_NAMESPACE, "protocol_status"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ProtocolStatusPayload> STREAM_CODEC = StreamCodec.of(
            ProtocolStatusPayload::write,
            ProtocolStatusPayload::read
    );

    /**
     * A null for either value becomes "", so the record's accessors never return null.
     */
    public ProtocolStatusPayload {
        protocolVersion = NetworkWireStrings.safe(protocolVersion);
        serverModId = NetworkWireStrings.safe(serverModId);
    }

    @Override
    public Type<ProtocolStatusPayload> type() {
        return TYPE;
    }

    private static ProtocolStatusPayload read(RegistryFriendlyByteBuf buffer) {
        // Reads the version before the mod id, matching write. A failed read yields "" for that
        // field.
        return new ProtocolStatusPayload(NetworkWireStrings.read(buffer), NetworkWireStrings.read(buffer));
    }

    private static void write(RegistryFriendlyByteBuf buffer, ProtocolStatusPayload payload) {
        NetworkWireStrings.write(buffer, payload.protocolVersion());
        NetworkWireStrings.write(buffer, payload.serverModId());
    }
}
