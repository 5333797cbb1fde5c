// Stand-in for Minecraft's LocalPlayer (net.minecraft.client.player.LocalPlayer): the client's own player, its connection and the chat it was shown.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;
    private final Minecraft minecraft;
    private final List<Component> chat = new ArrayList<>();

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) {
        super(level);
        this.minecraft = minecraft;
        this.connection = connection;
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        // The overlay flag is ignored: the real player shows overlay messages on the action bar,
        // not in chat.
        chat.add(message);
    }

    public List<Component> chatMessages() {
        return List.copyOf(chat);
    }

    @Override
    public void closeContainer() {
        super.closeContainer();
        minecraft.setScreen(null);
    }
}
