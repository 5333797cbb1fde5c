// Stand-in for Minecraft's Rect2i (net.minecraft.client.renderer.Rect2i): a rectangle on the screen, in GUI-scaled pixels.
package net.minecraft.client.renderer;

public record Rect2i(int x, int y, int width, int height) {
}
