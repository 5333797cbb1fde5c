// Stand-in for Minecraft's Screen (net.minecraft.client.gui.screens.Screen): a titled screen and its widgets. Opening it
// inits it and posts NeoForge's ScreenEvent.Init.Post; Escape closes it. Nothing is drawn.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    public int width;
    public int height;
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        children.clear();
        init();
        // Only Init.Post is posted here; NeoForge's Screen also posts Init.Pre before init().
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children::add));
    }

    protected void init() {
    }

    public List<? extends GuiEventListener> children() {
        return children;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here; the real Screen first checks shouldCloseOnEsc.
        if (keyCode == 256) {
            onClose();
            return true;
        }
        return false;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
