/*
 * Carries an arrest records request tied to a lectern position: an action, an optional arrest id,
 * a minute count and free text. The compact constructor requires a position and an action, and it
 * stores immutable() of the position, so a mutable position the caller changes later does not
 * change the payload. The two-argument constructor fills the other fields for requests that need
 * only the lectern. read decodes the fields in write's order and builds the result through the
 * compact constructor, so decoded payloads get the same checks as local ones.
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

public record ArrestRecordsActionPayload(BlockPos lecternPos, Action action, UUID arrestId, int minutes, String text) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ArrestRecordsActionPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(MeridianMod.REGISTRY_NAMESPACE, "arrest_records_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ArrestRecordsActionPayload> STREAM_CODEC = StreamCodec.of(ArrestRecordsActionPayload::write, ArrestRecordsActionPayload::read);

    /**
     * For requests that need only the lectern; arrestId is null, minutes is 0 and text is "".
     */
    public ArrestRecordsActionPayload(BlockPos lecternPos, Action action) {
        this(lecternPos, action, null, 0, "");
    }

    /**
     * A null lecternPos or action throws NullPointerException with the parameter name as its
     * message, so neither field is ever null on a built payload.
     */
    public ArrestRecordsActionPayload {
        lecternPos = Objects.requireNonNull(lecternPos, "lecternPos").immutable();
        action = Objects.requireNonNull(action, "action");
        text = NetworkWireStrings.safe(text);
    }

    public CustomPacketPayload.Type<ArrestRecordsActionPayload> type() {
        return TYPE;
    }

    private static ArrestRecordsActionPayload read(RegistryFriendlyByteBuf buffer) {
    	BlockPos lecternPos = NetworkWireData.readBlockPos(buffer);
    	Action action = NetworkWireStrings.readEnum(buffer, Action.class, Action.REFRESH);
    	UUID arrestId = NetworkWireData.readNullableUuid(buffer);
    	// The writer uses plain writeVarInt, while the reader goes through a helper that takes 0
    	// as its default argument.
    	int minutes = NetworkWireData.readVarInt(buffer, 0);
    	String text = NetworkWireStrings.read(buffer);
        return new ArrestRecordsActionPayload(lecternPos, action, arrestId, minutes, text);
    }

    private static void write(RegistryFriendlyByteBuf buffer, ArrestRecordsActionPayload payload) {
        NetworkWireData.writeBlockPos(buffer, payload.lecternPos());
        NetworkWireStrings.writeEnum(buffer, payload.action());
        NetworkWireData.writeNullableUuid(buffer, payload.arrestId());
        // minutes is not clamped anywhere in this record, so a negative count is written as given.
        buffer.writeVarInt(payload.minutes());
        NetworkWireStrings.write(buffer, payload.text());
    }

    public enum Action {
        REFRESH,
        RELEASE,
        EDIT_SENTENCE,
        UPDATE_REPORT,
        ISSUE_WARRANT,
        ISSUE_WARRANT_LAWS,
        REVOKE_WARRANT,
        CREATE_LAW,
        ARCHIVE_LAW,
        LINK_CASE_PERSON,
        LINK_CASE_ARREST
    }
}
