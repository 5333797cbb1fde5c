/*
 * Carries a faction records action taken at a lectern position as a custom network payload, with
 * an optional record id and four text fields. The compact constructor normalises every value, both
 * when a caller builds the payload and when it is decoded. The paired read and write methods
 * handle the fields in one fixed order, so any change to one must be mirrored in the other.
 */
package com.raldevex.network;

import com.raldevex.MeridianMod;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record FactionRecordsActionPayload(
        BlockPos lecternPos,
        Action action,
        UUID recordId,
        String recordType,
        String visibility,
        String title,
        String body
) implements CustomPacketPayload {
    /**
     * The payload id joins the mod's registry namespace with "faction_records_action"; the
     * registrar in MeridianNetwork binds this id to STREAM_CODEC.
     */
    public static final Type<FactionRecordsActionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(MeridianMod.REGISTRY_NAMESPACE, "faction_records_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, FactionRecordsActionPayload> STREAM_CODEC = StreamCodec.of(
            FactionRecordsActionPayload::write,
            FactionRecordsActionPayload::read
    );

    /**
     * Convenience form for actions that need only a position: the record id is null and all four
     * strings are empty.
     */
    public FactionRecordsActionPayload(BlockPos lecternPos, Action action) {
        this(lecternPos, action, null, "", "", "", "");
    }

    /**
     * Runs on every construction, decoding included. A null position or action throws, and the
     * position is stored as an immutable copy. Each string is trimmed and cut to 2048 characters,
     * while recordId may stay null.
     */
    public FactionRecordsActionPayload {
        lecternPos = Objects.requireNonNull(lecternPos, "lecternPos").immutable();
        action = Objects.requireNonNull(action, "action");
        recordType = NetworkWireStrings.safe(recordType);
        visibility = NetworkWireStrings.safe(visibility);
        title = NetworkWireStrings.safe(title);
        body = NetworkWireStrings.safe(body);
    }

    @Override
    public Type<FactionRecordsActionPayload> type() {
        return TYPE;
    }

    public enum Action {
        CREATE_RECORD,
        ARCHIVE_RECORD,
        REFRESH
    }

    /**
     * Fields are read in the order write emits them. An action name that is blank or not a
     * constant, such as "archive_record" in lower case, decodes as REFRESH. Unreadable bytes give
     * helper defaults such as BlockPos.ZERO, null or "" rather than an exception.
     */
    private static FactionRecordsActionPayload read(RegistryFriendlyByteBuf buffer) {
        BlockPos lecternPos = NetworkWireData.readBlockPos(buffer);
        Action action = NetworkWireStrings.readEnum(buffer, Action.class, Action.REFRESH);
        UUID recordId = NetworkWireData.readNullableUuid(buffer);
        return new FactionRecordsActionPayload(lecternPos, action, recordId, NetworkWireStrings.read(buffer), NetworkWireStrings.read(buffer), NetworkWireStrings.read(buffer), NetworkWireStrings.read(buffer));
    }

    private static void write(RegistryFriendlyByteBuf buffer, FactionRecordsActionPayload payload) {
        NetworkWireData.writeBlockPos(buffer, payload.lecternPos());
        NetworkWireStrings.writeEnum(buffer, payload.action());
        NetworkWireData.writeNullableUuid(buffer, payload.recordId());
        NetworkWireStrings.write(buffer, payload.recordType());
        NetworkWireStrings.write(buffer, payload.visibility());
        NetworkWireStrings.write(buffer, payload.title());
        NetworkWireStrings.write(buffer, payload.body());
    }
}
