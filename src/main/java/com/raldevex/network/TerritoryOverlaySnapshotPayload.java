/*
 * Carries one dimension's territory overlay rows as a custom payload, with a stream codec built
 * from the private write and read methods. The compact constructor normalizes every instance, so a
 * payload built in code or by read always has a non-null dimension and an immutable list of at
 * most MAX_OVERLAYS rows. write emits the dimension, then a row count, then each row field by
 * field. read mirrors that order exactly, clamps the count and stops at the first row it cannot
 * decode, so the two field sequences must always be changed together.
 */
package com.raldevex.network;

import com.raldevex.MeridianMod;
import com.raldevex.territory.TerritoryOverlayDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record TerritoryOverlaySnapshotPayload(
        String dimensionId,
        List<TerritoryOverlayDto> overlays
) implements CustomPacketPayload {

    /**
     * Upper bound on rows, applied by the constructor when it builds the list and by read on the
     * decoded count; because the constructor caps first, write never sends a count above this.
     */
    public static final int MAX_OVERLAYS = 2048;

    /**
     * Payload type keyed by the mod's registry namespace and the path territory_overlay_snapshot;
     * type() returns it.
     */
    public static final Type<TerritoryOverlaySnapshotPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(MeridianMod.REGISTRY_NAMESPACE, "territory_overlay_snapshot"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TerritoryOverlaySnapshotPayload> STREAM_CODEC = StreamCodec.of(
            TerritoryOverlaySnapshotPayload::write,
            TerritoryOverlaySnapshotPayload::read);

    public TerritoryOverlaySnapshotPayload {
        // A null dimension becomes minecraft:overworld before it is passed through
        // NetworkWireStrings.safe, and the overlays go through cappedOverlays, so every instance
        // holds normalized values whichever way it was created.
        dimensionId = NetworkWireStrings.safe(Objects.requireNonNullElse(dimensionId, "minecraft:overworld"));
        overlays = cappedOverlays(overlays);
    }

    @Override
    public Type<TerritoryOverlaySnapshotPayload> type() {
        return TYPE;
    }

    private static TerritoryOverlaySnapshotPayload read(RegistryFriendlyByteBuf buf) {
        String dimensionId = NetworkWireStrings.read(buf);
        int rawSize = NetworkWireData.readVarInt(buf, 0);
        // The count is clamped to 0..MAX_OVERLAYS: a raw 5000 reads at most 2048 rows, and a
        // negative value reads none.
        int size = Math.max(0, Math.min(rawSize, MAX_OVERLAYS));
        List<TerritoryOverlayDto> overlays = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            // A row that throws ends decoding, including the IllegalArgumentException readOverlay
            // raises for a blank required field. Rows read before it are kept, so a bad third row
            // yields a two-row snapshot.
            try {
                overlays.add(readOverlay(buf));
            } catch (RuntimeException ignored) {
                break;
            }
        }
        return new TerritoryOverlaySnapshotPayload(dimensionId, overlays);
    }

    private static void write(RegistryFriendlyByteBuf buf, TerritoryOverlaySnapshotPayload payload) {
        NetworkWireStrings.write(buf, payload.dimensionId());
        // The count goes before the rows and equals the list size, which the constructor has
        // already capped at MAX_OVERLAYS.
        buf.writeVarInt(payload.overlays().size());
        for (TerritoryOverlayDto overlay : payload.overlays()) {
            writeOverlay(buf, overlay);
        }
    }

    /**
     * Reads fields in exactly the order writeOverlay writes them; the nullable helpers pair with
     * the presence boolean that writeOverlay puts before each optional faction string and core
     * coordinate.
     */
    private static TerritoryOverlayDto readOverlay(RegistryFriendlyByteBuf buf) {
        String provinceId = NetworkWireStrings.read(buf);
        String dimension = NetworkWireStrings.read(buf);
        String provinceName = NetworkWireStrings.read(buf);
        int minBlockX = NetworkWireData.readVarInt(buf, 0);
        int minBlockZ = NetworkWireData.readVarInt(buf, 0);
        int maxBlockX = NetworkWireData.readVarInt(buf, minBlockX);
        int maxBlockZ = NetworkWireData.readVarInt(buf, minBlockZ);
        String ownerFactionId = NetworkWireData.readNullableString(buf);
        String ownerFactionName = NetworkWireData.readNullableString(buf);
        String displayFactionName = NetworkWireData.readNullableString(buf);
        int factionColor = NetworkWireData.readInt(buf, 0xAA8844);
        String territoryState = NetworkWireStrings.read(buf);
        String territoryType = NetworkWireStrings.read(buf);
        int provinceLevel = NetworkWireData.readVarInt(buf, 0);
        boolean decaying = NetworkWireData.readBoolean(buf, false);
        boolean contested = NetworkWireData.readBoolean(buf, false);
        String upkeepStatus = NetworkWireStrings.read(buf);
        String decayStatusText = NetworkWireStrings.read(buf);
        Integer coreBlockX = NetworkWireData.readNullableVarInt(buf);
        Integer coreBlockY = NetworkWireData.readNullableVarInt(buf);
        Integer coreBlockZ = NetworkWireData.readNullableVarInt(buf);
        String influenceSummary = NetworkWireStrings.read(buf);
        // Province id, dimension, province name, territory state and territory type must be
        // non-blank; upkeep, decay and influence text may be empty.
        if (provinceId.isBlank()
                || dimension.isBlank()
                || provinceName.isBlank()
                || territoryState.isBlank()
                || territoryType.isBlank()) {
            throw new IllegalArgumentException("Incomplete territory overlay row");
        }
        return new TerritoryOverlayDto(
                provinceId,
                dimension,
                provinceName,
                minBlockX,
                minBlockZ,
                maxBlockX,
                maxBlockZ,
                ownerFactionId,
                ownerFactionName,
                displayFactionName,
                factionColor,
                territoryState,
                territoryType,
                provinceLevel,
                decaying,
                contested,
                upkeepStatus,
                decayStatusText,
                coreBlockX,
                coreBlockY,
                coreBlockZ,
                influenceSummary);
    }

    /**
     * Each optional field is written as a presence boolean, followed by the value only when it is
     * non-null, so a null core X costs one byte and no varint.
     */
    private static void writeOverlay(RegistryFriendlyByteBuf buf, TerritoryOverlayDto overlay) {
        NetworkWireStrings.write(buf, overlay.provinceId());
        NetworkWireStrings.write(buf, overlay.dimension());
        NetworkWireStrings.write(buf, overlay.provinceName());
        buf.writeVarInt(overlay.minBlockX());
        buf.writeVarInt(overlay.minBlockZ());
        buf.writeVarInt(overlay.maxBlockX());
        buf.writeVarInt(overlay.maxBlockZ());
        buf.writeBoolean(overlay.ownerFactionId() != null);
        if (overlay.ownerFactionId() != null) {
            NetworkWireStrings.write(buf, overlay.ownerFactionId());
        }
        buf.writeBoolean(overlay.ownerFactionName() != null);
        if (overlay.ownerFactionName() != null) {
            NetworkWireStrings.write(buf, overlay.ownerFactionName());
        }
        buf.writeBoolean(overlay.displayFactionName() != null);
        if (overlay.displayFactionName() != null) {
            NetworkWireStrings.write(buf, overlay.displayFactionName());
        }
        // The colour is written as a fixed four-byte int rather than a varint, matching readInt on
        // the read side.
        buf.writeInt(overlay.factionColor());
        NetworkWireStrings.write(buf, overlay.territoryState());
        NetworkWireStrings.write(buf, overlay.territoryType());
        buf.writeVarInt(overlay.provinceLevel());
        buf.writeBoolean(overlay.decaying());
        buf.writeBoolean(overlay.contested());
        NetworkWireStrings.write(buf, overlay.upkeepStatus());
        NetworkWireStrings.write(buf, overlay.decayStatusText());
        buf.writeBoolean(overlay.coreBlockX() != null);
        if (overlay.coreBlockX() != null) {
            buf.writeVarInt(overlay.coreBlockX());
        }
        buf.writeBoolean(overlay.coreBlockY() != null);
        if (overlay.coreBlockY() != null) {
            buf.writeVarInt(overlay.coreBlockY());
        }
        buf.writeBoolean(overlay.coreBlockZ() != null);
        if (overlay.coreBlockZ() != null) {
            buf.writeVarInt(overlay.coreBlockZ());
        }
        NetworkWireStrings.write(buf, overlay.influenceSummary());
    }

    /**
     * Null and empty lists both become List.of(). Otherwise List.copyOf gives an immutable copy,
     * which rejects null rows, and a 3000-row list keeps only its first 2048.
     */
    private static List<TerritoryOverlayDto> cappedOverlays(List<TerritoryOverlayDto> overlays) {
        if (overlays == null || overlays.isEmpty()) {
            return List.of();
        }
        return overlays.size() <= MAX_OVERLAYS
                ? List.copyOf(overlays)
                : List.copyOf(overlays.subList(0, MAX_OVERLAYS));
    }
}
