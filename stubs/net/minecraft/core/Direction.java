// Stand-in for Minecraft's Direction (net.minecraft.core.Direction): the six faces, with opposites, clockwise turns and yaw to and from horizontal facing.
package net.minecraft.core;

import java.util.List;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    public Direction getOpposite() {
        return values()[ordinal() ^ 1];
    }

    public Direction getClockWise() {
        if (this == DOWN || this == UP) {
            throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        }
        return BY_2D[(List.of(BY_2D).indexOf(this) + 1) & 3];
    }

    public float toYRot() {
        return (List.of(BY_2D).indexOf(this) & 3) * 90.0F;
    }

    public static Direction fromYRot(double yRot) {
        return BY_2D[(int) Math.floor(yRot / 90.0D + 0.5D) & 3];
    }
}
