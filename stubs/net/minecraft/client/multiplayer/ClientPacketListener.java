// Stand-in for Minecraft's client connection (net.minecraft.client.multiplayer.ClientPacketListener): logs in, opens the
// server's menus, hands the server's payloads to their handlers, and keeps the bytes that the client sends.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final List<Sent> sent = new ArrayList<>();

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void handleLogin(ResourceKey<Level> dimension) {
        minecraft.level = new ClientLevel(dimension);
        minecraft.player = new LocalPlayer(minecraft, minecraft.level, this);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(minecraft.player));
    }

    public void handleCustomPayload(ResourceLocation id, byte[] data) {
        CustomPacketPayload payload = NetworkRegistry.decode(id, data, PacketFlow.CLIENTBOUND);
        // Handler work runs at once on the calling thread. On the real client, NeoForge enqueues
        // it onto the client's main thread.
        NetworkRegistry.handle(payload, PacketFlow.CLIENTBOUND, task -> {
            task.run();
            return CompletableFuture.completedFuture(null);
        });
    }

    public void handleOpenScreen(MenuType<?> type, int containerId, Component title, byte[] data) {
        AbstractContainerMenu menu = type.create(containerId, minecraft.player.getInventory(), new RegistryFriendlyByteBuf(data));
        minecraft.player.containerMenu = menu;
        Screen screen = MenuScreens.create(menu, minecraft.player.getInventory(), title);
        if (screen != null) {
            minecraft.setScreen(screen);
        }
    }

    /**
     * Encodes the payload and keeps it here; the real listener writes it to the server connection.
     */
    public void send(CustomPacketPayload payload) {
        sent.add(new Sent(payload.type().id(), NetworkRegistry.encode(payload, PacketFlow.SERVERBOUND)));
    }

    public List<Sent> sent() {
        return List.copyOf(sent);
    }

    public record Sent(ResourceLocation id, byte[] data) {
    }
}
