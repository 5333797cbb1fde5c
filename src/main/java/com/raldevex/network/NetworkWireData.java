/*
 * Reads and writes fixed binary values such as block positions, ints, booleans, nullable UUIDs and
 * nullable enums, and turns read failures into fallbacks. Nullable values use a boolean presence
 * flag, followed by the value only when the flag is true. Each reader expects exactly the layout
 * its matching writer produces.
 */
package com.raldevex.network;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;

public final class NetworkWireData {
    private NetworkWireData() {
    }

    /**
     * A read that throws, for example on a buffer with too few bytes, returns BlockPos.ZERO.
     * writeBlockPos also sends ZERO for null, so a decoded ZERO may stand for either case.
     */
    public static BlockPos readBlockPos(RegistryFriendlyByteBuf buffer) {
        try {
            return buffer.readBlockPos();
        } catch (RuntimeException exception) {
            return BlockPos.ZERO;
        }
    }

    public static void writeBlockPos(RegistryFriendlyByteBuf buffer, BlockPos pos) {
        buffer.writeBlockPos(pos == null ? BlockPos.ZERO : pos);
    }

    /**
     * The layout is one boolean and, if it is true, the UUID as two longs. A missing flag or a
     * truncated UUID returns null.
     */
    public static UUID readNullableUuid(RegistryFriendlyByteBuf buffer) {
        try {
            return buffer.readBoolean() ? buffer.readUUID() : null;
        } catch (RuntimeException exception) {
            return null;
        }
    }

    public static void writeNullableUuid(RegistryFriendlyByteBuf buffer, UUID value) {
        buffer.writeBoolean(value != null);
        if (value != null) {
            buffer.writeUUID(value);
        }
    }

    /**
     * This reader and the two after it return the caller's fallback instead of throwing when the
     * bytes can't be read.
     */
    public static int readVarInt(RegistryFriendlyByteBuf buffer, int fallback) {
        try {
            return buffer.readVarInt();
        } catch (RuntimeException exception) {
            return fallback;
        }
    }

    public static int readInt(RegistryFriendlyByteBuf buffer, int fallback) {
        try {
            return buffer.readInt();
        } catch (RuntimeException exception) {
            return fallback;
        }
    }

    public static boolean readBoolean(RegistryFriendlyByteBuf buffer, boolean fallback) {
        try {
            return buffer.readBoolean();
        } catch (RuntimeException exception) {
            return fallback;
        }
    }

    /**
     * After a true flag the constant name is read as a string. A blank or unknown name also yields
     * null, so null covers both absent and unrecognised values.
     */
    public static <E extends Enum<E>> E readNullableEnum(RegistryFriendlyByteBuf buffer, Class<E> enumType) {
        try {
            return buffer.readBoolean() ? NetworkWireStrings.readNullableEnum(buffer, enumType) : null;
        } catch (RuntimeException exception) {
            return null;
        }
    }

    public static void writeNullableEnum(RegistryFriendlyByteBuf buffer, Enum<?> value) {
        buffer.writeBoolean(value != null);
        if (value != null) {
            NetworkWireStrings.writeEnum(buffer, value);
        }
    }

    /**
     * A failed flag read counts as false and gives null.
     */
    public static String readNullableString(RegistryFriendlyByteBuf buffer) {
        return readBoolean(buffer, false) ? NetworkWireStrings.read(buffer) : null;
    }

    /**
     * A true flag followed by an unreadable VarInt gives 0, not null.
     */
    public static Integer readNullableVarInt(RegistryFriendlyByteBuf buffer) {
        return readBoolean(buffer, false) ? readVarInt(buffer, 0) : null;
    }
}
