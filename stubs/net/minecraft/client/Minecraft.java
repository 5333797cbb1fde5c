// Stand-in for Minecraft's client (net.minecraft.client.Minecraft): the one client, with its window, player, level and screen.
// Tasks told to it run at its next tick, which then posts ClientTickEvent.Post. Nothing is drawn.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    /**
     * A fixed 1920 by 1080 window at GUI scale 2, unlike the real window, which is sized by the
     * OS.
     */
    private final Window window = new Window(1920, 1080, 2.0D);

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    public void tell(Runnable task) {
        tasks.add(task);
    }

    /**
     * A tick here only runs queued tasks and posts ClientTickEvent.Post. The real tick also
     * advances the screen, level and player.
     */
    public void tick() {
        for (int pending = tasks.size(); pending > 0; pending--) {
            tasks.poll().run();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void disconnect() {
        if (player != null) {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
        }
        setScreen(null);
        player = null;
        level = null;
    }
}
