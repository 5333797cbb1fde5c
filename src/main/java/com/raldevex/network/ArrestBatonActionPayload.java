/*
 * Carries an arrest baton request, made of an action and an optional prison id, as a custom packet
 * payload. STREAM_CODEC pairs write and read so that both ends handle the two fields in the same
 * order. TYPE names the channel under the mod's registry namespace.
 */
package com.raldevex.network;

import com.raldevex.MeridianMod;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ArrestBatonActionPayload(Action action, UUID prisonId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ArrestBatonActionPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(MeridianMod.REGISTRY_NAMESPACE, "arrest_baton_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ArrestBatonActionPayload> STREAM_CODEC = StreamCodec.of(ArrestBatonActionPayload::write, ArrestBatonActionPayload::read);

    public CustomPacketPayload.Type<ArrestBatonActionPayload> type() {
        return TYPE;
    }

    /**
     * Decodes in the same order that write encodes, action first and then the nullable prison id,
     * and passes REFRESH to readEnum as its fallback value.
     */
    private static ArrestBatonActionPayload read(RegistryFriendlyByteBuf buffer) {
        Action action = NetworkWireStrings.readEnum(buffer, Action.class, Action.REFRESH);
        UUID prisonId = NetworkWireData.readNullableUuid(buffer);
        return new ArrestBatonActionPayload(action, prisonId);
    }

    /**
     * Any change to this field order has to be made in read as well, or every later field is
     * decoded from the wrong bytes.
     */
    private static void write(RegistryFriendlyByteBuf buffer, ArrestBatonActionPayload payload) {
        NetworkWireStrings.writeEnum(buffer, payload.action());
        NetworkWireData.writeNullableUuid(buffer, payload.prisonId());
    }

    public enum Action {
        SELECT_CLOSEST,
        SELECT_PRISON,
        REFRESH
    }
}
