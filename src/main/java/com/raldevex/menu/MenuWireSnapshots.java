/*
 * Decodes menu data so that a bad buffer cannot fail menu creation. Any runtime exception during a
 * read is swallowed and replaced by a fallback value, either a supplied snapshot or the origin
 * position. DECODE_ERROR_STATUS is the status text shown in those fallback snapshots.
 */
package com.raldevex.menu;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;

public final class MenuWireSnapshots {
    public static final String DECODE_ERROR_STATUS = "Menu data could not be decoded. Please close and reopen.";

    private MenuWireSnapshots() {
    }

    public static <T> T read(RegistryFriendlyByteBuf buffer, Reader<T> reader, Supplier<T> fallback) {
        try {
            return reader.read(buffer);
        } catch (RuntimeException ignored) {
            return fallback.get();
        }
    }

    public static BlockPos readBlockPos(RegistryFriendlyByteBuf buffer) {
        try {
            return buffer.readBlockPos();
        } catch (RuntimeException ignored) {
            return BlockPos.ZERO;
        }
    }

    @FunctionalInterface
    public interface Reader<T> {
        T read(RegistryFriendlyByteBuf buffer);
    }
}
