/*
 * Describes what the prison management screen shows: access and jail-management flags, a status
 * line, faction and prison text fields, a pending selection, open and total cell counts, and up to
 * 128 cell rows. The constructor trims and caps every string and the cell list. empty builds a
 * snapshot with no access and just a status line. read and write encode the fields in one fixed
 * order, and CellRow repeats that pattern for each cell, so both sides must change together.
 */
package com.raldevex.menu;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;

public record PrisonManagementScreenData(
        boolean hasAccess,
        boolean canManageJails,
        String statusMessage,
        String factionName,
        String factionTag,
        String prisonId,
        String prisonName,
        String prisonStatus,
        String releaseBlock,
        String pendingSelection,
        int openCellCount,
        int totalCellCount,
        List<CellRow> cells
) {
    /**
     * The cap applies to the stored list and to the decoded count; a buffer that declares more
     * cells than this fails to decode.
     */
    public static final int MAX_CELLS = 128;

    /**
     * The two counts are kept as given and never compared with the cell list, so totalCellCount
     * may exceed the 128 rows actually held.
     */
    public PrisonManagementScreenData {
        statusMessage = MenuWireStrings.safe(statusMessage);
        factionName = MenuWireStrings.safe(factionName);
        factionTag = MenuWireStrings.safe(factionTag);
        prisonId = MenuWireStrings.safe(prisonId);
        prisonName = MenuWireStrings.safe(prisonName);
        prisonStatus = MenuWireStrings.safe(prisonStatus);
        releaseBlock = MenuWireStrings.safe(releaseBlock);
        pendingSelection = MenuWireStrings.safe(pendingSelection);
        cells = MenuWireLists.safeCopy(cells, MAX_CELLS);
    }

    /**
     * This is the client fallback when decoding fails. Both flags are false, all other text is
     * empty and both counts are zero; a null status becomes an empty string through the
     * constructor.
     */
    public static PrisonManagementScreenData empty(String statusMessage) {
        return new PrisonManagementScreenData(
                false,
                false,
                statusMessage,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                0,
                0,
                List.of()
        );
    }

    public static PrisonManagementScreenData read(RegistryFriendlyByteBuf buffer) {
        boolean hasAccess = buffer.readBoolean();
        boolean canManage = buffer.readBoolean();
        String status = MenuWireStrings.read(buffer);
        String factionName = MenuWireStrings.read(buffer);
        String factionTag = MenuWireStrings.read(buffer);
        String prisonId = MenuWireStrings.read(buffer);
        String prisonName = MenuWireStrings.read(buffer);
        String prisonStatus = MenuWireStrings.read(buffer);
        String releaseBlock = MenuWireStrings.read(buffer);
        String pendingSelection = MenuWireStrings.read(buffer);
        // The counts are varints, read after the eight strings and before the cell list, matching
        // the order in write.
        int openCellCount = buffer.readVarInt();
        int totalCellCount = buffer.readVarInt();
        List<CellRow> cells = MenuWireLists.read(buffer, MAX_CELLS, CellRow::read);
        return new PrisonManagementScreenData(
                hasAccess,
                canManage,
                status,
                factionName,
                factionTag,
                prisonId,
                prisonName,
                prisonStatus,
                releaseBlock,
                pendingSelection,
                openCellCount,
                totalCellCount,
                cells
        );
    }

    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeBoolean(hasAccess);
        buffer.writeBoolean(canManageJails);
        MenuWireStrings.write(buffer, statusMessage);
        MenuWireStrings.write(buffer, factionName);
        MenuWireStrings.write(buffer, factionTag);
        MenuWireStrings.write(buffer, prisonId);
        MenuWireStrings.write(buffer, prisonName);
        MenuWireStrings.write(buffer, prisonStatus);
        MenuWireStrings.write(buffer, releaseBlock);
        MenuWireStrings.write(buffer, pendingSelection);
        // The counts are written as varints, so small values take a single byte.
        buffer.writeVarInt(openCellCount);
        buffer.writeVarInt(totalCellCount);
        MenuWireLists.write(buffer, cells, MAX_CELLS, (target, cell) -> cell.write(target));
    }

    public record CellRow(
            String jailId,
            String name,
            String position,
            String status,
            boolean occupied,
            boolean usable
    ) {
        /**
         * Unlike RecordRow, a cell has no mandatory id; a null jailId becomes an empty string.
         */
        public CellRow {
            jailId = MenuWireStrings.safe(jailId);
            name = MenuWireStrings.safe(name);
            position = MenuWireStrings.safe(position);
            status = MenuWireStrings.safe(status);
        }

        /**
         * Arguments are evaluated left to right, so the wire order is the four strings, then
         * occupied, then usable.
         */
        private static CellRow read(RegistryFriendlyByteBuf buffer) {
            return new CellRow(
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    MenuWireStrings.read(buffer),
                    buffer.readBoolean(),
                    buffer.readBoolean()
            );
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
}
