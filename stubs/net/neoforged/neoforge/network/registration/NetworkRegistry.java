// Stand-in for NeoForge's NetworkRegistry (net.neoforged.neoforge.network.registration.NetworkRegistry): the payload types
// registered for each direction, with their codecs and handlers; encodes and decodes payloads as the connection sends them.
package net.neoforged.neoforge.network.registration;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<PacketFlow, Map<ResourceLocation, Registration<?>>> PAYLOADS = new EnumMap<>(Map.of(
            PacketFlow.SERVERBOUND, new HashMap<>(), PacketFlow.CLIENTBOUND, new HashMap<>()));

    private NetworkRegistry() {
    }

    static <T extends CustomPacketPayload> void register(PacketFlow flow, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // Unlike NeoForge, which rejects a second registration of the same payload id, this stub's
        // put silently replaces the earlier codec and handler.
        PAYLOADS.get(flow).put(type.id(), new Registration<>(codec, handler));
    }

    public static byte[] encode(CustomPacketPayload payload, PacketFlow flow) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration(payload.type().id(), flow).encode(buffer, payload);
        return buffer.toByteArray();
    }

    public static CustomPacketPayload decode(ResourceLocation id, byte[] data, PacketFlow flow) {
        return registration(id, flow).codec().decode(new RegistryFriendlyByteBuf(data));
    }

    public static void handle(CustomPacketPayload payload, PacketFlow flow, IPayloadContext context) {
        registration(payload.type().id(), flow).handle(payload, context);
    }

    private static Registration<?> registration(ResourceLocation id, PacketFlow flow) {
        Registration<?> registration = PAYLOADS.get(flow).get(id);
        if (registration == null) {
            throw new UnsupportedOperationException("Payload " + id + " is not registered to travel " + flow);
        }
        return registration;
    }

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                             IPayloadHandler<T> handler) {
        @SuppressWarnings("unchecked")
        void encode(RegistryFriendlyByteBuf buffer, CustomPacketPayload payload) {
            codec.encode(buffer, (T) payload);
        }

        @SuppressWarnings("unchecked")
        void handle(CustomPacketPayload payload, IPayloadContext context) {
            handler.handle((T) payload, context);
        }
    }
}
