/*
 * Holds the data for a records screen tied to a lectern position, and moves it across the network
 * as a flat sequence of fields. Server code builds an instance, or calls unavailable with just a
 * message. write then puts the position, a staff flag, a status text and seven length-capped lists
 * into a RegistryFriendlyByteBuf. read on the other side takes them back in the same order and
 * rebuilds the record. Every constructor, the outer one and each nested row's, applies null checks
 * and normalization, so decoded and locally built data meet the same rules.
 */
package com.raldevex.menu;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;

public record CrownRecordsScreenData(
        BlockPos lecternPos,
        boolean staffView,
        String statusMessage,
        List<RaidRow> raids,
        List<TreatyRow> treaties,
        List<ObligationRow> obligations,
        List<CharterRow> charters,
        List<OutcomeRow> raidOutcomes,
        List<FactionOption> factions,
        List<ProvinceOption> provinces
) {
    public static final int MAX_WIRE_STRING_LENGTH = MenuWireStrings.MAX_WIRE_STRING_LENGTH;
    /**
     * Shared cap for the five history lists (raids, treaties, obligations, charters, outcomes). It
     * is applied when the record is constructed and again in both the write and read helpers, so
     * changing it moves both ends at once.
     */
    public static final int MAX_RECENT_ROWS = 12;
    /**
     * The option lists get larger caps than the history lists: up to 128 factions and 256
     * provinces.
     */
    public static final int MAX_FACTION_OPTIONS = 128;
    public static final int MAX_PROVINCE_OPTIONS = 256;

    /**
     * Runs for every instance, including ones built by read and unavailable, so a decoded record
     * is normalized exactly like one built in server code.
     */
    public CrownRecordsScreenData {
        // A null position fails fast with a NullPointerException naming the field. immutable()
        // keeps a mutable position passed in from changing the stored value later.
        lecternPos = Objects.requireNonNull(lecternPos, "lecternPos").immutable();
        statusMessage = safe(statusMessage);
        // Each list goes through safeCopy with the same cap its write and read helpers use, so a
        // constructed record and a round-tripped one are bounded alike.
        raids = MenuWireLists.safeCopy(raids, MAX_RECENT_ROWS);
        treaties = MenuWireLists.safeCopy(treaties, MAX_RECENT_ROWS);
        obligations = MenuWireLists.safeCopy(obligations, MAX_RECENT_ROWS);
        charters = MenuWireLists.safeCopy(charters, MAX_RECENT_ROWS);
        raidOutcomes = MenuWireLists.safeCopy(raidOutcomes, MAX_RECENT_ROWS);
        factions = MenuWireLists.safeCopy(factions, MAX_FACTION_OPTIONS);
        provinces = MenuWireLists.safeCopy(provinces, MAX_PROVINCE_OPTIONS);
    }

    /**
     * Sets staffView to false and leaves every list empty, so only the position and message carry
     * information. A null position still throws, because this goes through the constructor.
     */
    public static CrownRecordsScreenData unavailable(BlockPos lecternPos, String statusMessage) {
        return new CrownRecordsScreenData(lecternPos, false, statusMessage, List.of(), List.of(), List.of(), List.of(), List.of(), List.of(), List.of());
    }

    /**
     * Java evaluates constructor arguments left to right, so the buffer is consumed in exactly the
     * order the arguments appear. That order must track write field by field, because nothing in
     * the stream marks where one field ends.
     */
    public static CrownRecordsScreenData read(RegistryFriendlyByteBuf buffer) {
        return new CrownRecordsScreenData(
                MenuWireSnapshots.readBlockPos(buffer),
                buffer.readBoolean(),
                readString(buffer),
                readRaidRows(buffer),
                readTreatyRows(buffer),
                readObligationRows(buffer),
                readCharterRows(buffer),
                readOutcomeRows(buffer),
                readFactionOptions(buffer),
                readProvinceOptionsIfPresent(buffer)
        );
    }

    /**
     * Inserting, removing or reordering a line here needs the same change in read and in the
     * matching row helper. Otherwise every later field is decoded from the wrong bytes.
     */
    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(lecternPos);
        buffer.writeBoolean(staffView);
        writeString(buffer, statusMessage);
        writeRaidRows(buffer, raids);
        writeTreatyRows(buffer, treaties);
        writeObligationRows(buffer, obligations);
        writeCharterRows(buffer, charters);
        writeOutcomeRows(buffer, raidOutcomes);
        writeFactionOptions(buffer, factions);
        // Provinces must stay the final block. read decides whether they exist by checking for
        // leftover bytes, so anything written after them would be taken for province data.
        writeProvinceOptions(buffer, provinces);
    }

    /**
     * Each raid row is one UUID, three strings, three ints and seven strings, fourteen fields in
     * all. readRaidRows must take the same types in the same sequence.
     */
    private static void writeRaidRows(RegistryFriendlyByteBuf buffer, List<RaidRow> rows) {
        MenuWireLists.write(buffer, rows, MAX_RECENT_ROWS, (target, row) -> {
            buffer.writeUUID(row.raidId());
            writeString(buffer, row.name());
            writeString(buffer, row.status());
            writeString(buffer, row.reviewSource());
            buffer.writeInt(row.targetCount());
            buffer.writeInt(row.objectiveCount());
            buffer.writeInt(row.outcomeCount());
            writeString(buffer, row.attackerSummary());
            writeString(buffer, row.defenderSummary());
            writeString(buffer, row.raidType());
            writeString(buffer, row.purpose());
            writeString(buffer, row.targetScope());
            writeString(buffer, row.materializedTargets());
            writeString(buffer, row.primaryNote());
        });
    }

    /**
     * The RaidRow constructor then clamps the counts and passes every string through safe.
     */
    private static List<RaidRow> readRaidRows(RegistryFriendlyByteBuf buffer) {
        return MenuWireLists.read(buffer, MAX_RECENT_ROWS, source -> new RaidRow(
                buffer.readUUID(),
                readString(buffer),
                readString(buffer),
                readString(buffer),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt(),
                readString(buffer),
                readString(buffer),
                readString(buffer),
                readString(buffer),
                readString(buffer),
                readString(buffer),
                readString(buffer)
        ));
    }

    private static void writeTreatyRows(RegistryFriendlyByteBuf buffer, List<TreatyRow> rows) {
        MenuWireLists.write(buffer, rows, MAX_RECENT_ROWS, (target, row) -> {
            buffer.writeUUID(row.treatyId());
            writeString(buffer, row.title());
            writeString(buffer, row.status());
            buffer.writeInt(row.clauseCount());
            buffer.writeInt(row.unresolvedClauseCount());
        });
    }

    private static List<TreatyRow> readTreatyRows(RegistryFriendlyByteBuf buffer) {
        return MenuWireLists.read(buffer, MAX_RECENT_ROWS, source -> new TreatyRow(
                buffer.readUUID(),
                readString(buffer),
                readString(buffer),
                buffer.readInt(),
                buffer.readInt()
        ));
    }

    private static void writeObligationRows(RegistryFriendlyByteBuf buffer, List<ObligationRow> rows) {
        MenuWireLists.write(buffer, rows, MAX_RECENT_ROWS, (target, row) -> {
            buffer.writeUUID(row.eventId());
            writeString(buffer, row.eventType());
            writeString(buffer, row.status());
            buffer.writeInt(row.amount());
            writeString(buffer, row.currency());
            writeString(buffer, row.faction());
            writeString(buffer, row.description());
        });
    }

    private static List<ObligationRow> readObligationRows(RegistryFriendlyByteBuf buffer) {
        return MenuWireLists.read(buffer, MAX_RECENT_ROWS, source -> new ObligationRow(
                buffer.readUUID(),
                readString(buffer),
                readString(buffer),
                buffer.readInt(),
                readString(buffer),
                readString(buffer),
                readString(buffer)
        ));
    }

    /**
     * Charter rows are a UUID followed by five strings. Swapping two of them would still decode
     * without error but put text in the wrong column.
     */
    private static void writeCharterRows(RegistryFriendlyByteBuf buffer, List<CharterRow> rows) {
        MenuWireLists.write(buffer, rows, MAX_RECENT_ROWS, (target, row) -> {
            buffer.writeUUID(row.charterId());
            writeString(buffer, row.name());
            writeString(buffer, row.charterType());
            writeString(buffer, row.status());
            writeString(buffer, row.target());
            writeString(buffer, row.notes());
        });
    }

    private static List<CharterRow> readCharterRows(RegistryFriendlyByteBuf buffer) {
        return MenuWireLists.read(buffer, MAX_RECENT_ROWS, source -> new CharterRow(
                buffer.readUUID(),
                readString(buffer),
                readString(buffer),
                readString(buffer),
                readString(buffer),
                readString(buffer)
        ));
    }

    /**
     * The outcome's own id goes first, then the raid id; readOutcomeRows relies on that position.
     */
    private static void writeOutcomeRows(RegistryFriendlyByteBuf buffer, List<OutcomeRow> rows) {
        MenuWireLists.write(buffer, rows, MAX_RECENT_ROWS, (target, row) -> {
            buffer.writeUUID(row.outcomeId());
            buffer.writeUUID(row.raidId());
            writeString(buffer, row.outcomeType());
            writeString(buffer, row.decisiveFaction());
            writeString(buffer, row.summary());
        });
    }

    private static List<OutcomeRow> readOutcomeRows(RegistryFriendlyByteBuf buffer) {
        return MenuWireLists.read(buffer, MAX_RECENT_ROWS, source -> new OutcomeRow(
                buffer.readUUID(),
                buffer.readUUID(),
                readString(buffer),
                readString(buffer),
                readString(buffer)
        ));
    }

    private static void writeFactionOptions(RegistryFriendlyByteBuf buffer, List<FactionOption> rows) {
        MenuWireLists.write(buffer, rows, MAX_FACTION_OPTIONS, (target, row) -> {
            buffer.writeUUID(row.factionId());
            writeString(buffer, row.name());
            writeString(buffer, row.tag());
        });
    }

    private static List<FactionOption> readFactionOptions(RegistryFriendlyByteBuf buffer) {
        return MenuWireLists.read(buffer, MAX_FACTION_OPTIONS, source -> new FactionOption(
                buffer.readUUID(),
                readString(buffer),
                readString(buffer)
        ));
    }

    /**
     * Each option is two UUIDs, two strings and a trailing boolean. ProvinceOption rejects a null
     * owner, so the second UUID is always written.
     */
    private static void writeProvinceOptions(RegistryFriendlyByteBuf buffer, List<ProvinceOption> rows) {
        MenuWireLists.write(buffer, rows, MAX_PROVINCE_OPTIONS, (target, row) -> {
            buffer.writeUUID(row.provinceId());
            buffer.writeUUID(row.ownerFactionId());
            writeString(buffer, row.label());
            writeString(buffer, row.summary());
            buffer.writeBoolean(row.finalSiegeOnly());
        });
    }

    private static List<ProvinceOption> readProvinceOptions(RegistryFriendlyByteBuf buffer) {
        return MenuWireLists.read(buffer, MAX_PROVINCE_OPTIONS, source -> new ProvinceOption(
                buffer.readUUID(),
                buffer.readUUID(),
                readString(buffer),
                readString(buffer),
                buffer.readBoolean()
        ));
    }

    // Province options are optional trailing data; a missing or malformed block reads as empty.
    private static List<ProvinceOption> readProvinceOptionsIfPresent(RegistryFriendlyByteBuf buffer) {
        // If no bytes are left, the stream ended after the faction options, and that reads as no
        // provinces instead of failing the whole decode.
        if (buffer.readableBytes() <= 0) {
            return List.of();
        }

        // If reading runs past the end (IndexOutOfBoundsException) or raises
        // IllegalArgumentException, the result is an empty list. Because this is the last field,
        // no later field depends on where reading stopped.
        try {
            return readProvinceOptions(buffer);
        } catch (IndexOutOfBoundsException | IllegalArgumentException exception) {
            return List.of();
        }
    }

    private static String readString(RegistryFriendlyByteBuf buffer) {
        return MenuWireStrings.read(buffer);
    }

    private static void writeString(RegistryFriendlyByteBuf buffer, String value) {
        MenuWireStrings.write(buffer, value);
    }

    /**
     * Every constructor here sends each String component through this one helper, so string
     * handling is decided in a single place.
     */
    private static String safe(String value) {
        return MenuWireStrings.safe(value);
    }

    public record RaidRow(
            UUID raidId,
            String name,
            String status,
            String reviewSource,
            int targetCount,
            int objectiveCount,
            int outcomeCount,
            String attackerSummary,
            String defenderSummary,
            String raidType,
            String purpose,
            String targetScope,
            String materializedTargets,
            String primaryNote
    ) {
        public RaidRow {
            raidId = Objects.requireNonNull(raidId, "raidId");
            name = safe(name);
            status = safe(status);
            reviewSource = safe(reviewSource);
            // Negative counts become zero, e.g. -3 gives 0 and Integer.MIN_VALUE gives 0. Positive
            // values pass unchanged.
            targetCount = Math.max(0, targetCount);
            objectiveCount = Math.max(0, objectiveCount);
            outcomeCount = Math.max(0, outcomeCount);
            attackerSummary = safe(attackerSummary);
            defenderSummary = safe(defenderSummary);
            raidType = safe(raidType);
            purpose = safe(purpose);
            targetScope = safe(targetScope);
            materializedTargets = safe(materializedTargets);
            primaryNote = safe(primaryNote);
        }

        /**
         * The canonical UUID text is 36 characters, with its first hyphen at index 8. This returns
         * the first hex group, e.g. 123e4567-e89b-12d3-a456-426614174000 gives 123e4567.
         */
        public String shortId() {
            return raidId.toString().substring(0, 8);
        }
    }

    public record TreatyRow(
            UUID treatyId,
            String title,
            String status,
            int clauseCount,
            int unresolvedClauseCount
    ) {
        public TreatyRow {
            treatyId = Objects.requireNonNull(treatyId, "treatyId");
            title = safe(title);
            status = safe(status);
            // The two counts are clamped independently, so nothing here keeps the unresolved count
            // at or below the clause count.
            clauseCount = Math.max(0, clauseCount);
            unresolvedClauseCount = Math.max(0, unresolvedClauseCount);
        }
    }

    public record ObligationRow(
            UUID eventId,
            String eventType,
            String status,
            int amount,
            String currency,
            String faction,
            String description
    ) {
        public ObligationRow {
            eventId = Objects.requireNonNull(eventId, "eventId");
            eventType = safe(eventType);
            status = safe(status);
            // A sender's amount of -50 arrives as 0, so a row never carries a negative amount.
            amount = Math.max(0, amount);
            currency = safe(currency);
            faction = safe(faction);
            description = safe(description);
        }
    }

    public record CharterRow(
            UUID charterId,
            String name,
            String charterType,
            String status,
            String target,
            String notes
    ) {
        public CharterRow {
            charterId = Objects.requireNonNull(charterId, "charterId");
            name = safe(name);
            charterType = safe(charterType);
            status = safe(status);
            target = safe(target);
            notes = safe(notes);
        }
    }

    public record OutcomeRow(
            UUID outcomeId,
            UUID raidId,
            String outcomeType,
            String decisiveFaction,
            String summary
    ) {
        public OutcomeRow {
            outcomeId = Objects.requireNonNull(outcomeId, "outcomeId");
            // Unlike the other rows, an outcome needs two non-null ids. A missing raid id throws
            // during construction.
            raidId = Objects.requireNonNull(raidId, "raidId");
            outcomeType = safe(outcomeType);
            decisiveFaction = safe(decisiveFaction);
            summary = safe(summary);
        }
    }

    public record FactionOption(
            UUID factionId,
            String name,
            String tag
    ) {
        public FactionOption {
            factionId = Objects.requireNonNull(factionId, "factionId");
            name = safe(name);
            tag = safe(tag);
        }

        /**
         * Appends the tag in brackets unless it is blank. For example, name Northwatch with tag NW
         * gives Northwatch [NW], while a tag of only spaces gives just Northwatch.
         */
        public String displayName() {
            return name + (tag.isBlank() ? "" : " [" + tag + "]");
        }
    }

    public record ProvinceOption(
            UUID provinceId,
            UUID ownerFactionId,
            String label,
            String summary,
            boolean finalSiegeOnly
    ) {
        public ProvinceOption {
            provinceId = Objects.requireNonNull(provinceId, "provinceId");
            // A null owner id throws NullPointerException. finalSiegeOnly is the only component
            // stored exactly as given.
            ownerFactionId = Objects.requireNonNull(ownerFactionId, "ownerFactionId");
            label = safe(label);
            summary = safe(summary);
        }
    }
}
