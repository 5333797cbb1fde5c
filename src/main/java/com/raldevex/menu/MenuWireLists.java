/*
 * Encodes and decodes bounded lists of rows as a varint count followed by the rows, with each row
 * handled by a caller-supplied Reader or Writer. Writing caps the list before sending it, and
 * reading rejects any count above the same cap, so a list written with a given maxRows always
 * reads back with that maxRows. Decoding failures are rethrown as IllegalArgumentException,
 * keeping the original exception as the cause.
 */
package com.raldevex.menu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class MenuWireLists {
    private MenuWireLists() {
    }

    public static <T> List<T> read(RegistryFriendlyByteBuf buffer, int maxRows, Reader<T> reader) {
        int count;
        try {
            count = buffer.readVarInt();
        } catch (RuntimeException exception) {
            throw new IllegalArgumentException("Menu row count could not be decoded.", exception);
        }

        // A count of zero or less returns an empty list without checking maxRows.
        if (count <= 0) {
            return List.of();
        }

        int rowLimit = checkedMaxRows(maxRows);
        // With maxRows of 128, a declared count of 129 is rejected before any row is read or any
        // list is allocated.
        if (count > rowLimit) {
            throw new IllegalArgumentException("Declared row count exceeds menu contract.");
        }

        List<T> rows = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            try {
                rows.add(reader.read(buffer));
            } catch (RuntimeException exception) {
                throw new IllegalArgumentException("Menu row could not be decoded.", exception);
            }
        }
        return List.copyOf(rows);
    }

    public static <T> void write(RegistryFriendlyByteBuf buffer, List<T> rows, int maxRows, Writer<T> writer) {
        List<T> safeRows = safeCopy(rows, maxRows);
        buffer.writeVarInt(safeRows.size());
        for (T row : safeRows) {
            writer.write(buffer, row);
        }
    }

    /**
     * Keeps only the first maxRows rows: 130 rows with a cap of 128 become rows 0 to 127.
     * List.copyOf throws if any row is null.
     */
    public static <T> List<T> safeCopy(List<T> rows, int maxRows) {
        if (rows == null || rows.isEmpty()) {
            return List.of();
        }
        int cappedCount = Math.min(rows.size(), checkedMaxRows(maxRows));
        if (rows.size() == cappedCount) {
            return List.copyOf(rows);
        }
        return List.copyOf(rows.subList(0, cappedCount));
    }

    private static int checkedMaxRows(int maxRows) {
        if (maxRows < 0) {
            throw new IllegalArgumentException("maxRows must be zero or greater.");
        }
        return maxRows;
    }

    @FunctionalInterface
    public interface Reader<T> {
        T read(RegistryFriendlyByteBuf buffer);
    }

    @FunctionalInterface
    public interface Writer<T> {
        void write(RegistryFriendlyByteBuf buffer, T row);
    }
}
