// Stand-in for Mojang's Axis (com.mojang.math.Axis): rotations about an axis as org.joml quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /**
     * Only YP and ZP exist in this stub. Minecraft's Axis also has XP, XN, YN and ZN.
     */
    Axis YP = radians -> new Quaternionf().rotationY(radians);
    Axis ZP = radians -> new Quaternionf().rotationZ(radians);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation(degrees * (float) (Math.PI / 180.0));
    }
}
