/*
 * Carries one snapshot of the arrest-records menu between server and client: permission flags,
 * prison and faction labels, cell counts, and six row lists for cells, people, arrests, warrants,
 * laws and cases. Each record normalises its inputs in its compact constructor. It turns null
 * strings into "", rejects null ids, and passes every list through MenuWireLists.safeCopy with a
 * fixed cap. The static read and the instance write walk the same fields in the same order. Each
 * nested row type repeats that pairing for its own fields and is called from the enclosing read or
 * write through MenuWireLists. A CaseRow nests four more row lists, so the encoding is two levels
 * deep.
 */
package com.raldevex.menu;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;

/**
 * Immutable screen state. The order of the components is also the order in which read passes its
 * decoded values. Reordering components without changing read would silently swap values of the
 * same type, such as two booleans or two strings.
 */
public record ArrestRecordsScreenData(
		boolean hasAccess,
		boolean canWriteReport,
		boolean canEditSentence,
		boolean canRelease,
		boolean canManageJails,
		boolean canIssueWarrants,
		boolean canRevokeWarrants,
		boolean canWriteLaws,
		boolean canArchiveLaws,
		String statusMessage,
		String factionName,
		String factionTag,
		String prisonId,
		String prisonName,
		String prisonStatus,
		String prisonRelease,
		String pendingSelection,
		int openCellCount,
		int totalCellCount,
		List<JailCellRow> cells,
		List<PersonRow> people,
		List<ArrestRow> records,
		List<WarrantRow> warrants,
		List<LawRow> laws,
		List<CaseRow> cases) {
	/**
	 * Cap passed for every top-level row list except people, both in the constructor and to the
	 * wire read and write. Because the same constant goes to both sides, the encoder and decoder
	 * agree on the limit.
	 */
	public static final int MAX_ROWS = 64;
	public static final int MAX_PEOPLE = 128;
	/**
	 * Applies per case and per detail list. A full payload can therefore hold 64 cases with four
	 * lists of up to 64 rows each, 64 × 4 × 64 = 16384 detail rows in all.
	 */
	public static final int MAX_CASE_DETAIL_ROWS = 64;

	/**
	 * Runs for every construction, including read and empty, so consumers can treat each string as
	 * non-null. The boolean and int components are taken as given, with no range check on the cell
	 * counts.
	 */
	public ArrestRecordsScreenData {
		statusMessage = statusMessage == null ? "" : statusMessage;
		factionName = factionName == null ? "" : factionName;
		factionTag = factionTag == null ? "" : factionTag;
		prisonId = prisonId == null ? "" : prisonId;
		prisonName = prisonName == null ? "" : prisonName;
		prisonStatus = prisonStatus == null ? "" : prisonStatus;
		prisonRelease = prisonRelease == null ? "" : prisonRelease;
		pendingSelection = pendingSelection == null ? "" : pendingSelection;
		// Each list goes through safeCopy with the same cap that its wire read and write use;
		// people gets the larger MAX_PEOPLE.
		cells = MenuWireLists.safeCopy(cells, MAX_ROWS);
		people = MenuWireLists.safeCopy(people, MAX_PEOPLE);
		records = MenuWireLists.safeCopy(records, MAX_ROWS);
		warrants = MenuWireLists.safeCopy(warrants, MAX_ROWS);
		laws = MenuWireLists.safeCopy(laws, MAX_ROWS);
		cases = MenuWireLists.safeCopy(cases, MAX_ROWS);
	}

	/**
	 * Builds a record with every permission false, both counts zero and all lists empty, leaving
	 * only the status message to show. A null message becomes "" through the constructor.
	 */
	public static ArrestRecordsScreenData empty(String statusMessage) {
		return new ArrestRecordsScreenData(false, false, false, false, false, false, false,
			false, false,
			statusMessage, "", "", "", "", "", "", "", 0, 0, List.of(), List.of(), List.of(), List.of(), List.of(), List.of());
	}

	/**
	 * Decodes fields in exactly the order write encodes them: nine booleans, eight strings, two
	 * var-ints, then the six lists. A single extra or missing read shifts every later field and
	 * corrupts the rest of the payload.
	 */
	public static ArrestRecordsScreenData read(RegistryFriendlyByteBuf buffer) {
		boolean hasAccess = buffer.readBoolean();
		boolean canWriteReport = buffer.readBoolean();
		boolean canEditSentence = buffer.readBoolean();
		boolean canRelease = buffer.readBoolean();
		boolean canManageJails = buffer.readBoolean();
		boolean canIssueWarrants = buffer.readBoolean();
		boolean canRevokeWarrants = buffer.readBoolean();
		boolean canWriteLaws = buffer.readBoolean();
		boolean canArchiveLaws = buffer.readBoolean();
		String statusMessage = MenuWireStrings.read(buffer);
		String factionName = MenuWireStrings.read(buffer);
		String factionTag = MenuWireStrings.read(buffer);
		String prisonId = MenuWireStrings.read(buffer);
		String prisonName = MenuWireStrings.read(buffer);
		String prisonStatus = MenuWireStrings.read(buffer);
		String prisonRelease = MenuWireStrings.read(buffer);
		String pendingSelection = MenuWireStrings.read(buffer);
		// The two cell counts travel as var-ints, so small values take few bytes on the wire.
		int openCellCount = buffer.readVarInt();
		int totalCellCount = buffer.readVarInt();
		List<JailCellRow> cells = MenuWireLists.read(buffer, MAX_ROWS, JailCellRow::read);
		List<PersonRow> people = MenuWireLists.read(buffer, MAX_PEOPLE, PersonRow::read);
		// Held in a local named rows, but passed positionally where the records component sits.
		List<ArrestRow> rows = MenuWireLists.read(buffer, MAX_ROWS, ArrestRow::read);
		List<WarrantRow> warrants = MenuWireLists.read(buffer, MAX_ROWS, WarrantRow::read);
		List<LawRow> laws = MenuWireLists.read(buffer, MAX_ROWS, LawRow::read);
		List<CaseRow> cases = MenuWireLists.read(buffer, MAX_ROWS, CaseRow::read);
		// Going through the canonical constructor applies the null-to-empty defaults and list caps
		// to decoded data as well.
		return new ArrestRecordsScreenData(hasAccess, canWriteReport, canEditSentence, canRelease, canManageJails,
			canIssueWarrants, canRevokeWarrants, canWriteLaws, canArchiveLaws,
			statusMessage, factionName, factionTag, prisonId, prisonName, prisonStatus, prisonRelease,
			pendingSelection, openCellCount, totalCellCount, cells, people, rows, warrants, laws, cases);
	}

	/**
	 * Mirror of read. Any field added here needs a matching read at the same position, and the
	 * nested row writers below follow the same rule.
	 */
	public void write(RegistryFriendlyByteBuf buffer) {
		buffer.writeBoolean(hasAccess);
		buffer.writeBoolean(canWriteReport);
		buffer.writeBoolean(canEditSentence);
		buffer.writeBoolean(canRelease);
		buffer.writeBoolean(canManageJails);
		buffer.writeBoolean(canIssueWarrants);
		buffer.writeBoolean(canRevokeWarrants);
		buffer.writeBoolean(canWriteLaws);
		buffer.writeBoolean(canArchiveLaws);
		MenuWireStrings.write(buffer, statusMessage);
		MenuWireStrings.write(buffer, factionName);
		MenuWireStrings.write(buffer, factionTag);
		MenuWireStrings.write(buffer, prisonId);
		MenuWireStrings.write(buffer, prisonName);
		MenuWireStrings.write(buffer, prisonStatus);
		MenuWireStrings.write(buffer, prisonRelease);
		MenuWireStrings.write(buffer, pendingSelection);
		buffer.writeVarInt(openCellCount);
		buffer.writeVarInt(totalCellCount);
		// Each lambda calls the row's private write, which is reachable here because the row
		// records are nested in this one.
		MenuWireLists.write(buffer, cells, MAX_ROWS, (target, row) -> row.write(target));
		MenuWireLists.write(buffer, people, MAX_PEOPLE, (target, row) -> row.write(target));
		MenuWireLists.write(buffer, records, MAX_ROWS, (target, row) -> row.write(target));
		MenuWireLists.write(buffer, warrants, MAX_ROWS, (target, row) -> row.write(target));
		MenuWireLists.write(buffer, laws, MAX_ROWS, (target, row) -> row.write(target));
		MenuWireLists.write(buffer, cases, MAX_ROWS, (target, row) -> row.write(target));
	}

	/**
	 * One jail cell line. Its four labels are written as strings before the two flags, and read
	 * expects that order.
	 */
	public record JailCellRow(
		String jailId,
		String name,
		String position,
		String status,
		boolean occupied,
		boolean usable) {
		public JailCellRow {
			jailId = jailId == null ? "" : jailId;
			name = name == null ? "" : name;
			position = position == null ? "" : position;
			status = status == null ? "" : status;
		}

		/**
		 * Relies on Java evaluating constructor arguments left to right, so the reads happen in
		 * the order the components are declared.
		 */
		private static JailCellRow read(RegistryFriendlyByteBuf buffer) {
			return new JailCellRow(
				MenuWireStrings.read(buffer),
				MenuWireStrings.read(buffer),
				MenuWireStrings.read(buffer),
				MenuWireStrings.read(buffer),
				buffer.readBoolean(),
				buffer.readBoolean());
		}

		private void write(RegistryFriendlyByteBuf buffer) {
			MenuWireStrings.write(buffer, jailId);
			MenuWireStrings.write(buffer, name);
			MenuWireStrings.write(buffer, position);
			MenuWireStrings.write(buffer, status);
			buffer.writeBoolean(occupied);
			buffer.writeBoolean(usable);
		}
	}

	/**
	 * Summary line per person. The three var-int counts share a type, so swapping their order on
	 * one side would mislabel the counts rather than fail.
	 */
	public record PersonRow(
		UUID playerId,
		String playerName,
		String factionLabel,
		String rankLabel,
		long joinedAtEpochMillis,
		long lastSeenAtEpochMillis,
		boolean activeCustody,
		int activeWarrantCount,
		int caseCount,
		int arrestCount,
		long latestActivityEpochMillis) {
		public PersonRow {
			// Throws NullPointerException naming the field when a row is built without an id. A
			// decoded row always has one, because readUUID produces a value.
			playerId = Objects.requireNonNull(playerId, "playerId");
			playerName = playerName == null ? "" : playerName;
			factionLabel = factionLabel == null ? "" : factionLabel;
			rankLabel = rankLabel == null ? "" : rankLabel;
		}

		/**
		 * Timestamps travel as fixed eight-byte longs while the counts travel as var-ints, so the
		 * read calls must keep this exact sequence of types.
		 */
		private static PersonRow read(RegistryFriendlyByteBuf buffer) {
			return new PersonRow(
				buffer.readUUID(),
				MenuWireStrings.read(buffer),
				MenuWireStrings.read(buffer),
				MenuWireStrings.read(buffer),
				buffer.readLong(),
				buffer.readLong(),
				buffer.readBoolean(),
				buffer.readVarInt(),
				buffer.readVarInt(),
				buffer.readVarInt(),
				buffer.readLong());
		}

		private void write(RegistryFriendlyByteBuf buffer) {
			buffer.writeUUID(playerId);
			MenuWireStrings.write(buffer, playerName);
			MenuWireStrings.write(buffer, factionLabel);
			MenuWireStrings.write(buffer, rankLabel);
			buffer.writeLong(joinedAtEpochMillis);
			buffer.writeLong(lastSeenAtEpochMillis);
			buffer.writeBoolean(activeCustody);
			buffer.writeVarInt(activeWarrantCount);
			buffer.writeVarInt(caseCount);
			buffer.writeVarInt(arrestCount);
			buffer.writeLong(latestActivityEpochMillis);
		}
	}

	/**
	 * One arrest entry. Both ids are required, every text field defaults to "", and the four
	 * epoch-millisecond fields are passed through unchanged.
	 */
	public record ArrestRow(
		UUID arrestId,
		UUID prisonerPlayerId,
		String prisonerName,
		String status,
		String prisonName,
		String jailName,
		String arrestingPlayerName,
		long arrestedAtEpochMillis,
		long sentenceEndsAtEpochMillis,
		String remaining,
		String report,
		String releaseReason,
		String releasedByName,
		long releasedAtEpochMillis) {
		public ArrestRow {
			arrestId = Objects.requireNonNull(arrestId, "arrestId");
			prisonerPlayerId = Objects.requireNonNull(prisonerPlayerId, "prisonerPlayerId");
			prisonerName = prisonerName == null ? "" : prisonerName;
			status = status == null ? "" : status;
			prisonName = prisonName == null ? "" : prisonName;
			jailName = jailName == null ? "" : jailName;
			arrestingPlayerName = arrestingPlayerName == null ? "" : arrestingPlayerName;
			remaining = remaining == null ? "" : remaining;
			report = report == null ? "" : report;
			releaseReason = releaseReason == null ? "" : releaseReason;
			releasedByName = releasedByName == null ? "" : releasedByName;
		}

		/**
		 * Compares case-insensitively with the literal first, so "ACTIVE", "active" and "Active"
		 * all count. Any other status, including "", gives false.
		 */
		public boolean active() {
			return "ACTIVE".equalsIgnoreCase(status);
		}

		/**
		 * Argument order matches the component order: two UUIDs, five strings, two longs, four
		 * strings and one long, the same sequence write emits.
		 */
		private static ArrestRow read(RegistryFriendlyByteBuf buffer) {
			return new ArrestRow(buffer.readUUID(), buffer.readUUID(), MenuWireStrings.read(buffer),
				MenuWireStrings.read(buffer), MenuWireStrings.read(buffer), MenuWireStrings.read(buffer),
				MenuWireStrings.read(buffer), buffer.readLong(), buffer.readLong(),
				MenuWireStrings.read(buffer), MenuWireStrings.read(buffer), MenuWireStrings.read(buffer),
				MenuWireStrings.read(buffer), buffer.readLong());
		}

		private void write(RegistryFriendlyByteBuf buffer) {
			buffer.writeUUID(arrestId);
			buffer.writeUUID(prisonerPlayerId);
			MenuWireStrings.write(buffer, prisonerName);
			MenuWireStrings.write(buffer, status);
			MenuWireStrings.write(buffer, prisonName);
			MenuWireStrings.write(buffer, jailName);
			MenuWireStrings.write(buffer, arrestingPlayerName);
			buffer.writeLong(arrestedAtEpochMillis);
			buffer.writeLong(sentenceEndsAtEpochMillis);
			MenuWireStrings.write(buffer, remaining);
			MenuWireStrings.write(buffer, report);
			MenuWireStrings.write(buffer, releaseReason);
			MenuWireStrings.write(buffer, releasedByName);
			buffer.writeLong(releasedAtEpochMillis);
		}
	}

	/**
	 * Warrant entry. servedArrestId is carried as a string rather than a UUID, so it may be empty
	 * where the two id fields above may not.
	 */
	public record WarrantRow(
		UUID warrantId,
		UUID targetPlayerId,
		String targetPlayerName,
		String status,
		String issuingJudgeName,
		long issuedAtEpochMillis,
		int sentenceMinutes,
		String report,
		String closeReason,
		String closedByName,
		long closedAtEpochMillis,
		String servedArrestId) {
		public WarrantRow {
			warrantId = Objects.requireNonNull(warrantId, "warrantId");
			targetPlayerId = Objects.requireNonNull(targetPlayerId, "targetPlayerId");
			targetPlayerName = targetPlayerName == null ? "" : targetPlayerName;
			status = status == null ? "" : status;
			issuingJudgeName = issuingJudgeName == null ? "" : issuingJudgeName;
			report = report == null ? "" : report;
			closeReason = closeReason == null ? "" : closeReason;
			closedByName = closedByName == null ? "" : closedByName;
			servedArrestId = servedArrestId == null ? "" : servedArrestId;
		}

		public boolean active() {
			return "ACTIVE".equalsIgnoreCase(status);
		}

		/**
		 * Sentence minutes sit as a var-int between the issue time and the report, and write puts
		 * them in the same slot.
		 */
		private static WarrantRow read(RegistryFriendlyByteBuf buffer) {
			return new WarrantRow(buffer.readUUID(), buffer.readUUID(), MenuWireStrings.read(buffer),
				MenuWireStrings.read(buffer), MenuWireStrings.read(buffer), buffer.readLong(),
				buffer.readVarInt(), MenuWireStrings.read(buffer), MenuWireStrings.read(buffer),
				MenuWireStrings.read(buffer), buffer.readLong(), MenuWireStrings.read(buffer));
		}

		private void write(RegistryFriendlyByteBuf buffer) {
			buffer.writeUUID(warrantId);
			buffer.writeUUID(targetPlayerId);
			MenuWireStrings.write(buffer, targetPlayerName);
			MenuWireStrings.write(buffer, status);
			MenuWireStrings.write(buffer, issuingJudgeName);
			buffer.writeLong(issuedAtEpochMillis);
			buffer.writeVarInt(sentenceMinutes);
			MenuWireStrings.write(buffer, report);
			MenuWireStrings.write(buffer, closeReason);
			MenuWireStrings.write(buffer, closedByName);
			buffer.writeLong(closedAtEpochMillis);
			MenuWireStrings.write(buffer, servedArrestId);
		}
	}

	/**
	 * Law entry; the sentence length is held in minutes as an int next to the law's text.
	 */
	public record LawRow(
		UUID lawId,
		String title,
		String description,
		int sentenceMinutes,
		String status,
		String createdByName,
		long createdAtEpochMillis,
		String archiveReason,
		long updatedAtEpochMillis) {
		public LawRow {
			lawId = Objects.requireNonNull(lawId, "lawId");
			title = title == null ? "" : title;
			description = description == null ? "" : description;
			status = status == null ? "" : status;
			createdByName = createdByName == null ? "" : createdByName;
			archiveReason = archiveReason == null ? "" : archiveReason;
		}

		public boolean active() {
			return "ACTIVE".equalsIgnoreCase(status);
		}

		/**
		 * Reads a UUID, two strings, a var-int, two strings, a long, a string and a long, matching
		 * write below.
		 */
		private static LawRow read(RegistryFriendlyByteBuf buffer) {
			return new LawRow(buffer.readUUID(), MenuWireStrings.read(buffer), MenuWireStrings.read(buffer),
				buffer.readVarInt(), MenuWireStrings.read(buffer), MenuWireStrings.read(buffer),
				buffer.readLong(), MenuWireStrings.read(buffer), buffer.readLong());
		}

		private void write(RegistryFriendlyByteBuf buffer) {
			buffer.writeUUID(lawId);
			MenuWireStrings.write(buffer, title);
			MenuWireStrings.write(buffer, description);
			buffer.writeVarInt(sentenceMinutes);
			MenuWireStrings.write(buffer, status);
			MenuWireStrings.write(buffer, createdByName);
			buffer.writeLong(createdAtEpochMillis);
			MenuWireStrings.write(buffer, archiveReason);
			buffer.writeLong(updatedAtEpochMillis);
		}
	}

	/**
	 * Case entry with its own nested detail lists, each capped at MAX_CASE_DETAIL_ROWS rather than
	 * MAX_ROWS.
	 */
	public record CaseRow(
		UUID caseId,
		UUID targetPlayerId,
		String targetPlayerName,
		String status,
		int defaultSentenceMinutes,
		int finalSentenceMinutes,
		String report,
		String warrantId,
		String arrestId,
		long updatedAtEpochMillis,
		String closeReason,
		List<CasePersonLinkRow> linkedPeople,
		List<CaseArrestLinkRow> linkedArrests,
		List<CaseChargeRow> charges,
		List<CaseEventRow> events) {
		public CaseRow {
			caseId = Objects.requireNonNull(caseId, "caseId");
			targetPlayerId = Objects.requireNonNull(targetPlayerId, "targetPlayerId");
			targetPlayerName = targetPlayerName == null ? "" : targetPlayerName;
			status = status == null ? "" : status;
			report = report == null ? "" : report;
			warrantId = warrantId == null ? "" : warrantId;
			arrestId = arrestId == null ? "" : arrestId;
			closeReason = closeReason == null ? "" : closeReason;
			// Bounds the four detail lists the same way the outer constructor bounds the top-level
			// lists.
			linkedPeople = MenuWireLists.safeCopy(linkedPeople, MAX_CASE_DETAIL_ROWS);
			linkedArrests = MenuWireLists.safeCopy(linkedArrests, MAX_CASE_DETAIL_ROWS);
			charges = MenuWireLists.safeCopy(charges, MAX_CASE_DETAIL_ROWS);
			events = MenuWireLists.safeCopy(events, MAX_CASE_DETAIL_ROWS);
		}

		/**
		 * Unlike the other rows' active checks, three statuses count here. For example,
		 * "in_custody" is active, while any status outside these three is not.
		 */
		public boolean active() {
			return "OPEN".equalsIgnoreCase(status)
				|| "WARRANTED".equalsIgnoreCase(status)
				|| "IN_CUSTODY".equalsIgnoreCase(status);
		}

		/**
		 * Reads the scalar fields first and then the four nested lists, in the order write emits
		 * them. Named locals fix the read order explicitly instead of relying on argument
		 * evaluation order.
		 */
		private static CaseRow read(RegistryFriendlyByteBuf buffer) {
			UUID caseId = buffer.readUUID();
			UUID targetPlayerId = buffer.readUUID();
			String targetPlayerName = MenuWireStrings.read(buffer);
			String status = MenuWireStrings.read(buffer);
			int defaultSentenceMinutes = buffer.readVarInt();
			int finalSentenceMinutes = buffer.readVarInt();
			String report = MenuWireStrings.read(buffer);
			String warrantId = MenuWireStrings.read(buffer);
			String arrestId = MenuWireStrings.read(buffer);
			long updatedAtEpochMillis = buffer.readLong();
			String closeReason = MenuWireStrings.read(buffer);
			// Each nested list is read with MAX_CASE_DETAIL_ROWS as its limit, in the same order
			// as the four list writes below.
			List<CasePersonLinkRow> linkedPeople = MenuWireLists.read(buffer, MAX_CASE_DETAIL_ROWS, CasePersonLinkRow::read);
			List<CaseArrestLinkRow> linkedArrests = MenuWireLists.read(buffer, MAX_CASE_DETAIL_ROWS, CaseArrestLinkRow::read);
			List<CaseChargeRow> charges = MenuWireLists.read(buffer, MAX_CASE_DETAIL_ROWS, CaseChargeRow::read);
			List<CaseEventRow> events = MenuWireLists.read(buffer, MAX_CASE_DETAIL_ROWS, CaseEventRow::read);
			return new CaseRow(caseId, targetPlayerId, targetPlayerName, status,
				defaultSentenceMinutes, finalSentenceMinutes, report, warrantId, arrestId,
				updatedAtEpochMillis, closeReason, linkedPeople, linkedArrests, charges, events);
		}

		/**
		 * Writes the scalars and then the nested lists, matching read; the lists follow
		 * closeReason directly.
		 */
		private void write(RegistryFriendlyByteBuf buffer) {
			buffer.writeUUID(caseId);
			buffer.writeUUID(targetPlayerId);
			MenuWireStrings.write(buffer, targetPlayerName);
			MenuWireStrings.write(buffer, status);
			buffer.writeVarInt(defaultSentenceMinutes);
			buffer.writeVarInt(finalSentenceMinutes);
			MenuWireStrings.write(buffer, report);
			MenuWireStrings.write(buffer, warrantId);
			MenuWireStrings.write(buffer, arrestId);
			buffer.writeLong(updatedAtEpochMillis);
			MenuWireStrings.write(buffer, closeReason);
			MenuWireLists.write(buffer, linkedPeople, MAX_CASE_DETAIL_ROWS, (target, row) -> row.write(target));
			MenuWireLists.write(buffer, linkedArrests, MAX_CASE_DETAIL_ROWS, (target, row) -> row.write(target));
			MenuWireLists.write(buffer, charges, MAX_CASE_DETAIL_ROWS, (target, row) -> row.write(target));
			MenuWireLists.write(buffer, events, MAX_CASE_DETAIL_ROWS, (target, row) -> row.write(target));
		}
	}

	/**
	 * A law charged in a case. It keeps the law's id, title, description and sentence minutes
	 * together on the case.
	 */
	public record CaseChargeRow(
		UUID lawId,
		String title,
		String description,
		int sentenceMinutes) {
		public CaseChargeRow {
			lawId = Objects.requireNonNull(lawId, "lawId");
			title = title == null ? "" : title;
			description = description == null ? "" : description;
		}

		private static CaseChargeRow read(RegistryFriendlyByteBuf buffer) {
			return new CaseChargeRow(buffer.readUUID(), MenuWireStrings.read(buffer),
				MenuWireStrings.read(buffer), buffer.readVarInt());
		}

		private void write(RegistryFriendlyByteBuf buffer) {
			buffer.writeUUID(lawId);
			MenuWireStrings.write(buffer, title);
			MenuWireStrings.write(buffer, description);
			buffer.writeVarInt(sentenceMinutes);
		}
	}

	/**
	 * Person linked to a case, with a role label, who linked them and when.
	 */
	public record CasePersonLinkRow(
		UUID playerId,
		String playerName,
		String role,
		String linkedByName,
		long linkedAtEpochMillis) {
		public CasePersonLinkRow {
			playerId = Objects.requireNonNull(playerId, "playerId");
			playerName = playerName == null ? "" : playerName;
			role = role == null ? "" : role;
			linkedByName = linkedByName == null ? "" : linkedByName;
		}

		private static CasePersonLinkRow read(RegistryFriendlyByteBuf buffer) {
			return new CasePersonLinkRow(buffer.readUUID(), MenuWireStrings.read(buffer),
				MenuWireStrings.read(buffer), MenuWireStrings.read(buffer), buffer.readLong());
		}

		private void write(RegistryFriendlyByteBuf buffer) {
			buffer.writeUUID(playerId);
			MenuWireStrings.write(buffer, playerName);
			MenuWireStrings.write(buffer, role);
			MenuWireStrings.write(buffer, linkedByName);
			buffer.writeLong(linkedAtEpochMillis);
		}
	}

	/**
	 * Arrest linked to a case. It carries its own copy of the prisoner name, status, arrest time
	 * and report alongside the link note.
	 */
	public record CaseArrestLinkRow(
		UUID arrestId,
		String prisonerName,
		String status,
		long arrestedAtEpochMillis,
		String report,
		String note,
		String linkedByName,
		long linkedAtEpochMillis) {
		public CaseArrestLinkRow {
			arrestId = Objects.requireNonNull(arrestId, "arrestId");
			prisonerName = prisonerName == null ? "" : prisonerName;
			status = status == null ? "" : status;
			report = report == null ? "" : report;
			note = note == null ? "" : note;
			linkedByName = linkedByName == null ? "" : linkedByName;
		}

		private static CaseArrestLinkRow read(RegistryFriendlyByteBuf buffer) {
			return new CaseArrestLinkRow(buffer.readUUID(), MenuWireStrings.read(buffer),
				MenuWireStrings.read(buffer), buffer.readLong(), MenuWireStrings.read(buffer),
				MenuWireStrings.read(buffer), MenuWireStrings.read(buffer), buffer.readLong());
		}

		private void write(RegistryFriendlyByteBuf buffer) {
			buffer.writeUUID(arrestId);
			MenuWireStrings.write(buffer, prisonerName);
			MenuWireStrings.write(buffer, status);
			buffer.writeLong(arrestedAtEpochMillis);
			MenuWireStrings.write(buffer, report);
			MenuWireStrings.write(buffer, note);
			MenuWireStrings.write(buffer, linkedByName);
			buffer.writeLong(linkedAtEpochMillis);
		}
	}

	/**
	 * Entry in a case's event list. It has no UUID of its own, and relatedRecordId is a string
	 * that defaults to "".
	 */
	public record CaseEventRow(
		String type,
		String actorName,
		long occurredAtEpochMillis,
		String summary,
		String relatedRecordId) {
		public CaseEventRow {
			type = type == null ? "" : type;
			actorName = actorName == null ? "" : actorName;
			summary = summary == null ? "" : summary;
			relatedRecordId = relatedRecordId == null ? "" : relatedRecordId;
		}

		/**
		 * Reads two strings, a long, then two strings, as in write.
		 */
		private static CaseEventRow read(RegistryFriendlyByteBuf buffer) {
			return new CaseEventRow(MenuWireStrings.read(buffer), MenuWireStrings.read(buffer),
				buffer.readLong(), MenuWireStrings.read(buffer), MenuWireStrings.read(buffer));
		}

		private void write(RegistryFriendlyByteBuf buffer) {
			MenuWireStrings.write(buffer, type);
			MenuWireStrings.write(buffer, actorName);
			buffer.writeLong(occurredAtEpochMillis);
			MenuWireStrings.write(buffer, summary);
			MenuWireStrings.write(buffer, relatedRecordId);
		}
	}
}
