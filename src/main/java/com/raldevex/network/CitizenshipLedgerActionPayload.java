/*
 * Carries a citizenship ledger request: the ledger's position, an action, and an optional faction
 * id and invite id. Construction requires the position and the action and keeps an immutable copy
 * of the position. The short constructor leaves both ids null. read and write move the four fields
 * in one fixed order, and read passes them back through the compact constructor.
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

public record CitizenshipLedgerActionPayload(BlockPos ledgerPos, Action action, UUID factionId, UUID inviteId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<CitizenshipLedgerActionPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(MeridianMod.REGISTRY_NAMESPACE, "citizenship_ledger_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CitizenshipLedgerActionPayload> STREAM_CODEC = StreamCodec.of(CitizenshipLedgerActionPayload::write, CitizenshipLedgerActionPayload::read);

    /**
     * For actions that need no faction or invite; both ids are left null.
     */
    public CitizenshipLedgerActionPayload(BlockPos ledgerPos, Action action) {
        this(ledgerPos, action, null, null);
    }

    /**
     * Null position or action throws NullPointerException naming the field. This record has no
     * text fields, so nothing else is normalized.
     */
    public CitizenshipLedgerActionPayload {
        ledgerPos = Objects.requireNonNull(ledgerPos, "ledgerPos").immutable();
        action = Objects.requireNonNull(action, "action");
    }

    public CustomPacketPayload.Type<CitizenshipLedgerActionPayload> type() {
        return TYPE;
    }

    private static CitizenshipLedgerActionPayload read(RegistryFriendlyByteBuf buffer) {
        BlockPos ledgerPos = NetworkWireData.readBlockPos(buffer);
        Action action = NetworkWireStrings.readEnum(buffer, Action.class, Action.REFRESH);
        // factionId and inviteId are both UUIDs and are told apart only by position, so swapping
        // these two reads, or the matching writes, still compiles but mixes them up.
        UUID factionId = NetworkWireData.readNullableUuid(buffer);
        UUID inviteId = NetworkWireData.readNullableUuid(buffer);
        return new CitizenshipLedgerActionPayload(ledgerPos, action, factionId, inviteId);
    }

    private static void write(RegistryFriendlyByteBuf buffer, CitizenshipLedgerActionPayload payload) {
        NetworkWireData.writeBlockPos(buffer, payload.ledgerPos());
        NetworkWireStrings.writeEnum(buffer, payload.action());
        NetworkWireData.writeNullableUuid(buffer, payload.factionId());
        NetworkWireData.writeNullableUuid(buffer, payload.inviteId());
    }

    public enum Action {
        JOIN_PUBLIC,
        ACCEPT_INVITE,
        DECLINE_INVITE,
        REFRESH
    }
}
