/*
 * Carries a crown records request from a lectern: an action, an optional selected record id, free
 * text and an amount. Unlike the other payloads, the compact constructor throws nothing and
 * replaces bad input instead, so any decoded bytes yield a usable payload. read and write share
 * one field order, and read passes its values back through that constructor.
 */
package com.raldevex.network;

import com.raldevex.MeridianMod;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CrownRecordsActionPayload(BlockPos lecternPos, Action action, UUID selectedRecordId, String text, int amount) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<CrownRecordsActionPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(MeridianMod.REGISTRY_NAMESPACE, "crown_records_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CrownRecordsActionPayload> STREAM_CODEC = StreamCodec.of(CrownRecordsActionPayload::write, CrownRecordsActionPayload::read);

    /**
     * For requests without a record, text or amount: the id is null, text is "" and amount is 0.
     */
    public CrownRecordsActionPayload(BlockPos lecternPos, Action action) {
        this(lecternPos, action, null, "", 0);
    }

    /**
     * A null position becomes BlockPos.ZERO, a null action becomes REFRESH, and amount is raised
     * to at least 0. For example, -5 becomes 0 and 12 stays 12, so a negative varint read from the
     * buffer also ends up as 0.
     */
    public CrownRecordsActionPayload {
        lecternPos = lecternPos == null ? BlockPos.ZERO : lecternPos.immutable();
        action = action == null ? Action.REFRESH : action;
        text = NetworkWireStrings.safe(text);
        amount = Math.max(0, amount);
    }

    public CustomPacketPayload.Type<CrownRecordsActionPayload> type() {
        return TYPE;
    }

    private static CrownRecordsActionPayload read(RegistryFriendlyByteBuf buffer) {
        BlockPos lecternPos = NetworkWireData.readBlockPos(buffer);
        Action action = NetworkWireStrings.readEnum(buffer, Action.class, Action.REFRESH);
        UUID selectedRecordId = NetworkWireData.readNullableUuid(buffer);
        // In this payload text comes before the int, the reverse of ArrestRecordsActionPayload, so
        // the two read orders cannot be copied between the records.
        String text = NetworkWireStrings.read(buffer);
        int amount = NetworkWireData.readVarInt(buffer, 0);
        return new CrownRecordsActionPayload(lecternPos, action, selectedRecordId, text, amount);
    }

    private static void write(RegistryFriendlyByteBuf buffer, CrownRecordsActionPayload payload) {
        NetworkWireData.writeBlockPos(buffer, payload.lecternPos());
        NetworkWireStrings.writeEnum(buffer, payload.action());
        NetworkWireData.writeNullableUuid(buffer, payload.selectedRecordId());
        NetworkWireStrings.write(buffer, payload.text());
        buffer.writeVarInt(payload.amount());
    }

    public enum Action {
        REFRESH,
        RECORD_ATTACKER_OUTCOME,
        RECORD_DEFENDER_OUTCOME,
        CREATE_REPARATION,
        RECORD_PRESSURE,
        RESOLVE_RAID,
        SCHEDULE_RAID,
        RAID_TARGET_ADD_HERE,
        RAID_TARGET_REMOVE_HERE,
        RAID_TARGET_ALL,
        RAID_TARGET_SELECTED,
        RAID_TARGET_PREVIEW_ALL,
        RAID_START,
        RAID_END,
        RAID_CANCEL,
        PROPOSE_TREATY,
        RATIFY_TREATY,
        RECORD_FACTION_ECONOMY,
        ECONOMY_PAID,
        ECONOMY_WAIVED,
        ECONOMY_VOIDED,
        ISSUE_FACTION_CHARTER,
        APPROVE_CHARTER,
        SEND_FACTION_NOTICE
    }
}
