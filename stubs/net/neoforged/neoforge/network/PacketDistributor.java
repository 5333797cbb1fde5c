// Stand-in for NeoForge's PacketDistributor (net.neoforged.neoforge.network.PacketDistributor): sends payloads through the client's connection.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft.getInstance().getConnection().send(payload);
        for (CustomPacketPayload next : payloads) {
            Minecraft.getInstance().getConnection().send(next);
        }
    }
}
