// Stand-in for Minecraft's chat Component (net.minecraft.network.chat.Component): literal text only.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) {
        return new Literal(text);
    }

    record Literal(String getString) implements Component {
    }
}
