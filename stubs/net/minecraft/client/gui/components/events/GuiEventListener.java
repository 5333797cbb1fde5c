// Stand-in for Minecraft's GuiEventListener (net.minecraft.client.gui.components.events.GuiEventListener): something on a screen that takes input.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean isMouseOver(double mouseX, double mouseY) {
        return false;
    }
}
