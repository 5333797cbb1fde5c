// Stand-in for Minecraft's SoundType (net.minecraft.world.level.block.SoundType): a block's sound set, by name; nothing plays.
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType METAL = new SoundType("metal");
}
