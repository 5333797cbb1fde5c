/*
 * Snapshot of a faction's notice board for one viewer: faction identity, whether the viewer may
 * acknowledge, two unread counters and a list of notice rows. The compact constructor passes
 * strings through MenuWireStrings.safe and the rows through MenuWireLists.safeCopy with
 * MAX_NOTICES. Because read builds through that constructor, decoded instances are processed the
 * same way as ones built on the server. write and read form a matched pair, and each NoticeRow is
 * encoded by its own private write and read in one fixed field order.
 */
package com.raldevex.menu;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;

public record FactionNoticeBoardScreenData(
        boolean hasFaction,
        boolean canAcknowledge,
        String statusMessage,
        String factionName,
        String factionTag,
        int unreadCount,
        int importantUnreadCount,
        List<NoticeRow> notices
) {
    /**
     * Cap given to safeCopy, MenuWireLists.write and MenuWireLists.read for the notice list.
     */
    public static final int MAX_NOTICES = 128;

    /**
     * Runs for server-built data and again after read on the client; the booleans and counters are
     * kept as passed.
     */
    public FactionNoticeBoardScreenData {
        statusMessage = MenuWireStrings.safe(statusMessage);
        factionName = MenuWireStrings.safe(factionName);
        factionTag = MenuWireStrings.safe(factionTag);
        notices = MenuWireLists.safeCopy(notices, MAX_NOTICES);
    }

    /**
     * Reads fields in the order write emits them; the locals make that order explicit before the
     * constructor processes strings and rows.
     */
    public static FactionNoticeBoardScreenData read(RegistryFriendlyByteBuf buffer) {
        boolean hasFaction = buffer.readBoolean();
        boolean canAcknowledge = buffer.readBoolean();
        String statusMessage = MenuWireStrings.read(buffer);
        String factionName = MenuWireStrings.read(buffer);
        String factionTag = MenuWireStrings.read(buffer);
        // The counters arrive as the sender set them; nothing here recomputes them from the rows.
        int unreadCount = buffer.readVarInt();
        int importantUnreadCount = buffer.readVarInt();
        List<NoticeRow> rows = MenuWireLists.read(buffer, MAX_NOTICES, NoticeRow::read);
        return new FactionNoticeBoardScreenData(
                hasFaction,
                canAcknowledge,
                statusMessage,
                factionName,
                factionTag,
                unreadCount,
                importantUnreadCount,
                rows
        );
    }

    /**
     * Two booleans, three strings, the two counters as VarInts, then the rows; read must consume
     * exactly this sequence.
     */
    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeBoolean(hasFaction);
        buffer.writeBoolean(canAcknowledge);
        MenuWireStrings.write(buffer, statusMessage);
        MenuWireStrings.write(buffer, factionName);
        MenuWireStrings.write(buffer, factionTag);
        buffer.writeVarInt(unreadCount);
        buffer.writeVarInt(importantUnreadCount);
        // Each row goes through NoticeRow.write, which is private but reachable here because
        // NoticeRow is nested in this record.
        MenuWireLists.write(buffer, notices, MAX_NOTICES, (target, row) -> row.write(target));
    }

    /**
     * One notice as shown to the viewer: ids and display names for source, severity, visibility
     * and status, the text, the author, read and acknowledgment state, and archival and expiry
     * times as epoch milliseconds.
     */
    public record NoticeRow(
            UUID noticeId,
            String sourceTypeId,
            String sourceTypeName,
            String sourceIdText,
            String severityId,
            String severityName,
            String visibilityId,
            String visibilityName,
            String statusId,
            String title,
            String body,
            String createdByName,
            long createdAtEpochMillis,
            boolean readByViewer,
            boolean acknowledged,
            String acknowledgedByName,
            long acknowledgedAtEpochMillis,
            String archivedByName,
            long archivedAtEpochMillis,
            long expiresAtEpochMillis
    ) {
        /**
         * Only noticeId must be non-null; every string goes through MenuWireStrings.safe, while
         * timestamps and booleans are kept as passed.
         */
        public NoticeRow {
            noticeId = Objects.requireNonNull(noticeId, "noticeId");
            sourceTypeId = MenuWireStrings.safe(sourceTypeId);
            sourceTypeName = MenuWireStrings.safe(sourceTypeName);
            sourceIdText = MenuWireStrings.safe(sourceIdText);
            severityId = MenuWireStrings.safe(severityId);
            severityName = MenuWireStrings.safe(severityName);
            visibilityId = MenuWireStrings.safe(visibilityId);
            visibilityName = MenuWireStrings.safe(visibilityName);
            statusId = MenuWireStrings.safe(statusId);
            title = MenuWireStrings.safe(title);
            body = MenuWireStrings.safe(body);
            createdByName = MenuWireStrings.safe(createdByName);
            acknowledgedByName = MenuWireStrings.safe(acknowledgedByName);
            archivedByName = MenuWireStrings.safe(archivedByName);
        }

        /**
         * Case-insensitive match on statusId, so "ARCHIVED" and "archived" both count.
         */
        public boolean archived() {
            return "archived".equalsIgnoreCase(statusId);
        }

        /**
         * True only for severity ids "important" or "urgent", in any letter case.
         */
        public boolean importantOrUrgent() {
            return "important".equalsIgnoreCase(severityId)
                    || "urgent".equalsIgnoreCase(severityId);
        }

        /**
         * Arguments are evaluated left to right, so this reads the UUID, eleven strings, the
         * created time, the read and acknowledged flags, acknowledger and time, archiver and time,
         * then expiry, matching write.
         */
        private static NoticeRow read(RegistryFriendlyByteBuf buffer) {
            return new NoticeRow(
                    buffer.readUUID(),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    buffer.readLong(),
                    buffer.readBoolean(),
                    buffer.readBoolean(),
                    MenuWireStrings.read(buffer),
                    buffer.readLong(),
                    MenuWireStrings.read(buffer),
                    buffer.readLong(),
                    buffer.readLong()
            );
        }

        /**
         * Field-by-field mirror of read; adding or moving a field needs the same change in both.
         */
        private void write(RegistryFriendlyByteBuf buffer) {
            buffer.writeUUID(noticeId);
            MenuWireStrings.write(buffer, sourceTypeId);
            MenuWireStrings.write(buffer, sourceTypeName);
            MenuWireStrings.write(buffer, sourceIdText);
            MenuWireStrings.write(buffer, severityId);
            MenuWireStrings.write(buffer, severityName);
            MenuWireStrings.write(buffer, visibilityId);
            MenuWireStrings.write(buffer, visibilityName);
            MenuWireStrings.write(buffer, statusId);
            MenuWireStrings.write(buffer, title);
            MenuWireStrings.write(buffer, body);
            MenuWireStrings.write(buffer, createdByName);
            buffer.writeLong(createdAtEpochMillis);
            buffer.writeBoolean(readByViewer);
            buffer.writeBoolean(acknowledged);
            MenuWireStrings.write(buffer, acknowledgedByName);
            buffer.writeLong(acknowledgedAtEpochMillis);
            MenuWireStrings.write(buffer, archivedByName);
            buffer.writeLong(archivedAtEpochMillis);
            buffer.writeLong(expiresAtEpochMillis);
        }
    }
}
