/*
 * Limits every string sent or received through these payloads to 2048 characters and encodes enums
 * by constant name. The readers here never let a read error escape: a failure becomes an empty
 * string, a fallback constant or null.
 */
package com.raldevex.network;

import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class NetworkWireStrings {
    public static final int MAX_WIRE_STRING_LENGTH = 2048;

    private NetworkWireStrings() {
    }

    /**
     * readUtf throws when the encoded string is longer than the limit. That case and any other
     * read error return "".
     */
    public static String read(RegistryFriendlyByteBuf buffer) {
        try {
            return safe(buffer.readUtf(MAX_WIRE_STRING_LENGTH));
        } catch (RuntimeException exception) {
            return "";
        }
    }

    public static void write(RegistryFriendlyByteBuf buffer, String value) {
        buffer.writeUtf(safe(value), MAX_WIRE_STRING_LENGTH);
    }

    /**
     * Example: "ARCHIVE_RECORD" decodes to that constant, while "archive_record" fails valueOf,
     * which is case-sensitive, and yields the fallback.
     */
    public static <E extends Enum<E>> E readEnum(RegistryFriendlyByteBuf buffer, Class<E> enumType, E fallback) {
        Objects.requireNonNull(enumType, "enumType");
        Objects.requireNonNull(fallback, "fallback");
        String value = read(buffer);
        if (value.isBlank()) {
            return fallback;
        }
        try {
            return Enum.valueOf(enumType, value);
        } catch (IllegalArgumentException exception) {
            return fallback;
        }
    }

    public static <E extends Enum<E>> E readNullableEnum(RegistryFriendlyByteBuf buffer, Class<E> enumType) {
        Objects.requireNonNull(enumType, "enumType");
        String value = read(buffer);
        if (value.isBlank()) {
            return null;
        }
        try {
            return Enum.valueOf(enumType, value);
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    /**
     * A null enum is written as "", which readEnum turns into its fallback and readNullableEnum
     * turns into null.
     */
    public static void writeEnum(RegistryFriendlyByteBuf buffer, Enum<?> value) {
        write(buffer, value == null ? "" : value.name());
    }

    /**
     * Trims before measuring, so "  abc  " becomes "abc", and a 3000-character value keeps its
     * first 2048 characters. Null becomes "".
     */
    public static String safe(String value) {
        String sanitized = value == null ? "" : value.trim();
        return sanitized.length() <= MAX_WIRE_STRING_LENGTH
                ? sanitized
                : sanitized.substring(0, MAX_WIRE_STRING_LENGTH);
    }
}
