/*
 * Describes what the records lectern screen shows: the viewer's faction and record permissions, a
 * status line, the faction name and tag, and up to 128 record rows. The constructors pass every
 * string through MenuWireStrings.safe and cap the row list, so locally built and decoded values
 * obey the same limits. read and write mirror each other field for field, and RecordRow does the
 * same for each row. If one side changes without the other, every later field is misread.
 */
package com.raldevex.menu;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;

public record FactionRecordsScreenData(
        boolean hasFaction,
        boolean canWriteRecords,
        boolean canArchiveRecords,
        boolean canViewPrivateRecords,
        String statusMessage,
        String factionName,
        String factionTag,
        List<RecordRow> records
) {
    /**
     * The cap applies in two places. Extra rows are dropped from an in-memory list, and a buffer
     * that declares more rows than this fails to decode.
     */
    public static final int MAX_RECORDS = 128;
    public FactionRecordsScreenData {
        statusMessage = MenuWireStrings.safe(statusMessage);
        factionName = MenuWireStrings.safe(factionName);
        factionTag = MenuWireStrings.safe(factionTag);
        records = MenuWireLists.safeCopy(records, MAX_RECORDS);
    }

    /**
     * Fields are read in write order: four flags, three strings, then the row list. Any failure
     * propagates as an exception, and the menu's snapshot reader turns that into a fallback.
     */
    public static FactionRecordsScreenData read(RegistryFriendlyByteBuf buffer) {
        boolean hasFaction = buffer.readBoolean();
        boolean canWrite = buffer.readBoolean();
        boolean canArchive = buffer.readBoolean();
        boolean canViewPrivate = buffer.readBoolean();
        String status = MenuWireStrings.read(buffer);
        String faction = MenuWireStrings.read(buffer);
        String tag = MenuWireStrings.read(buffer);
        List<RecordRow> records = MenuWireLists.read(buffer, MAX_RECORDS,
                RecordRow::read);
        return new FactionRecordsScreenData(hasFaction, canWrite, canArchive, canViewPrivate,
                status, faction, tag, records);
    }

    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeBoolean(hasFaction);
        buffer.writeBoolean(canWriteRecords);
        buffer.writeBoolean(canArchiveRecords);
        buffer.writeBoolean(canViewPrivateRecords);
        MenuWireStrings.write(buffer, statusMessage);
        MenuWireStrings.write(buffer, factionName);
        MenuWireStrings.write(buffer, factionTag);
        // Rows past 128 are dropped before the count is written. The count therefore matches the
        // rows that follow and stays within the reader's limit.
        MenuWireLists.write(buffer, records, MAX_RECORDS, (target, row) -> row.write(target));
    }

    public record RecordRow(
            UUID recordId,
            String typeId,
            String typeName,
            String visibilityId,
            String visibilityName,
            String status,
            String title,
            String body,
            String authorName,
            long createdAtEpochMillis,
            String archivedByName,
            long archivedAtEpochMillis
    ) {
        /**
         * Only the record id is mandatory. Text fields are trimmed and capped, while the two
         * timestamps are kept exactly as given.
         */
        public RecordRow {
            recordId = Objects.requireNonNull(recordId, "recordId");
            typeId = MenuWireStrings.safe(typeId);
            typeName = MenuWireStrings.safe(typeName);
            visibilityId = MenuWireStrings.safe(visibilityId);
            visibilityName = MenuWireStrings.safe(visibilityName);
            status = MenuWireStrings.safe(status);
            title = MenuWireStrings.safe(title);
            body = MenuWireStrings.safe(body);
            authorName = MenuWireStrings.safe(authorName);
            archivedByName = MenuWireStrings.safe(archivedByName);
        }

        /**
         * The check compares the trimmed status and ignores case. A status of " archived " is
         * stored as "archived" and counts as archived.
         */
        public boolean archived() {
            return "ARCHIVED".equalsIgnoreCase(status);
        }

        /**
         * Java evaluates constructor arguments left to right, so the argument order is the wire
         * order: the id, eight strings, the created time, the archiver name, then the archived
         * time.
         */
        private static RecordRow read(RegistryFriendlyByteBuf buffer) {
            return new RecordRow(
                    buffer.readUUID(),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    buffer.readLong(),
                    MenuWireStrings.read(buffer),
                    buffer.readLong()
            );
        }

        private void write(RegistryFriendlyByteBuf buffer) {
            buffer.writeUUID(recordId);
            MenuWireStrings.write(buffer, typeId);
            MenuWireStrings.write(buffer, typeName);
            MenuWireStrings.write(buffer, visibilityId);
            MenuWireStrings.write(buffer, visibilityName);
            MenuWireStrings.write(buffer, status);
            MenuWireStrings.write(buffer, title);
            MenuWireStrings.write(buffer, body);
            MenuWireStrings.write(buffer, authorName);
            buffer.writeLong(createdAtEpochMillis);
            MenuWireStrings.write(buffer, archivedByName);
            buffer.writeLong(archivedAtEpochMillis);
        }
    }
}
