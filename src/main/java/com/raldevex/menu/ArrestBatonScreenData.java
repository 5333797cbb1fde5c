/*
 * Makes an immutable snapshot of the baton screen, normalized in the compact constructor. It has a
 * binary encoding in which read and write mirror each other field by field. A prison id survives
 * only in NAMED_PRISON mode, and the destination list is capped at MAX_DESTINATIONS.
 * DestinationRow follows the same pattern for each list entry.
 */
package com.raldevex.menu;

import com.raldevex.wire.ArrestDestinationMode;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;

public record ArrestBatonScreenData(
        boolean hasAccess,
        String statusMessage,
        String factionName,
        String factionTag,
        ArrestDestinationMode currentMode,
        UUID currentPrisonId,
        List<DestinationRow> destinations
) {
    public static final int MAX_DESTINATIONS = 128;

    /**
     * Values built by read and values built directly both pass through here, so the same rules
     * hold for each.
     */
    public ArrestBatonScreenData {
        statusMessage = MenuWireStrings.safe(statusMessage);
        factionName = MenuWireStrings.safe(factionName);
        factionTag = MenuWireStrings.safe(factionTag);
        // This runs before the prison-id check, so a null mode becomes CLOSEST and its prison id
        // is then dropped.
        currentMode = currentMode == null ? ArrestDestinationMode.CLOSEST : currentMode;
        // Example: mode CLOSEST with a non-null id stores null. write then sends a false flag and
        // no UUID.
        currentPrisonId = currentMode == ArrestDestinationMode.NAMED_PRISON ? currentPrisonId : null;
        // Entries beyond the cap are handled by safeCopy with the limit 128.
        destinations = MenuWireLists.safeCopy(destinations, MAX_DESTINATIONS);
    }

    public static ArrestBatonScreenData unavailable(String message) {
        // This is the denied state: no access, empty faction fields, CLOSEST mode, no prison and
        // no destinations.
        return new ArrestBatonScreenData(false, message, "", "", ArrestDestinationMode.CLOSEST, null, List.of());
    }

    /**
     * The read order must match write exactly: access flag, three strings, enum, optional UUID,
     * then the list. Any reordering shifts every later field.
     */
    public static ArrestBatonScreenData read(RegistryFriendlyByteBuf buf) {
        boolean hasAccess = buf.readBoolean();
        String statusMessage = MenuWireStrings.read(buf);
        String factionName = MenuWireStrings.read(buf);
        String factionTag = MenuWireStrings.read(buf);
        ArrestDestinationMode currentMode = MenuWireStrings.readEnum(buf, ArrestDestinationMode.class, ArrestDestinationMode.CLOSEST);
        // A presence flag comes first, and the UUID follows only when it is true.
        UUID currentPrisonId = buf.readBoolean() ? buf.readUUID() : null;
        List<DestinationRow> destinations = MenuWireLists.read(buf, MAX_DESTINATIONS, DestinationRow::read);
        return new ArrestBatonScreenData(hasAccess, statusMessage, factionName, factionTag,
                currentMode, currentPrisonId, destinations);
    }

    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(hasAccess);
        MenuWireStrings.write(buf, statusMessage);
        MenuWireStrings.write(buf, factionName);
        MenuWireStrings.write(buf, factionTag);
        MenuWireStrings.writeEnum(buf, currentMode);
        buf.writeBoolean(currentPrisonId != null);
        if (currentPrisonId != null) {
            buf.writeUUID(currentPrisonId);
        }
        // The same cap is passed as on the read side, so a written list is never longer than read
        // accepts.
        MenuWireLists.write(buf, destinations, MAX_DESTINATIONS, (target, row) -> row.write(target));
    }

    public record DestinationRow(
            UUID prisonId,
            String label,
            String detail,
            boolean closest,
            boolean usable,
            boolean selected
    ) {
        public DestinationRow {
            label = MenuWireStrings.safe(label);
            detail = MenuWireStrings.safe(detail);
        }

        /**
         * Java evaluates arguments left to right, so the reads inside the constructor call occur
         * in write's order: flag, optional UUID, label, detail, closest, usable, selected.
         */
        private static DestinationRow read(RegistryFriendlyByteBuf buf) {
            UUID prisonId = buf.readBoolean() ? buf.readUUID() : null;
            return new DestinationRow(prisonId,
                    MenuWireStrings.read(buf),
                    MenuWireStrings.read(buf),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.readBoolean());
        }

        private void write(RegistryFriendlyByteBuf buf) {
            buf.writeBoolean(prisonId != null);
            if (prisonId != null) {
                buf.writeUUID(prisonId);
            }
            MenuWireStrings.write(buf, label);
            MenuWireStrings.write(buf, detail);
            buf.writeBoolean(closest);
            buf.writeBoolean(usable);
            buf.writeBoolean(selected);
        }
    }
}
