/*
 * Carries a faction command request from a lectern: an action, optional member and rank ids, and
 * one text field. There is no short constructor, so every caller supplies all five components. The
 * compact constructor stores the position's immutable copy, requires an action and passes the text
 * through NetworkWireStrings.safe. write fixes the field order, which read follows before building
 * through the same constructor.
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

public record FactionCommandActionPayload(BlockPos lecternPos, Action action, UUID memberId, UUID rankId, String text) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<FactionCommandActionPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(MeridianMod.REGISTRY_NAMESPACE, "faction_command_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, FactionCommandActionPayload> STREAM_CODEC = StreamCodec.of(FactionCommandActionPayload::write, FactionCommandActionPayload::read);

    /**
     * A null lecternPos throws NullPointerException from the immutable() call without a field-name
     * message, while a null action gets the "action" message from requireNonNull.
     */
    public FactionCommandActionPayload {
        lecternPos = lecternPos.immutable();
        action = Objects.requireNonNull(action, "action");
        text = NetworkWireStrings.safe(text);
    }

    public CustomPacketPayload.Type<FactionCommandActionPayload> type() {
        return TYPE;
    }

    private static FactionCommandActionPayload read(RegistryFriendlyByteBuf buffer) {
        BlockPos lecternPos = NetworkWireData.readBlockPos(buffer);
        // REFRESH is passed as readEnum's fallback, as in the other payloads in this package.
        Action action = NetworkWireStrings.readEnum(buffer, Action.class, Action.REFRESH);
        // memberId and rankId are both UUIDs, so only their matching order here and in write keeps
        // them apart.
        UUID memberId = NetworkWireData.readNullableUuid(buffer);
        UUID rankId = NetworkWireData.readNullableUuid(buffer);
        String text = NetworkWireStrings.read(buffer);
        return new FactionCommandActionPayload(lecternPos, action, memberId, rankId, text);
    }

    private static void write(RegistryFriendlyByteBuf buffer, FactionCommandActionPayload payload) {
        NetworkWireData.writeBlockPos(buffer, payload.lecternPos());
        NetworkWireStrings.writeEnum(buffer, payload.action());
        NetworkWireData.writeNullableUuid(buffer, payload.memberId());
        NetworkWireData.writeNullableUuid(buffer, payload.rankId());
        NetworkWireStrings.write(buffer, payload.text());
    }

    public enum Action {
        REFRESH,
        CREATE_RANK,
        RENAME_RANK,
        DELETE_RANK,
        ASSIGN_MEMBER_RANK,
        MOVE_RANK_UP,
        MOVE_RANK_DOWN,
        GRANT_TERRITORY_DEFAULT,
        REVOKE_TERRITORY_DEFAULT,
        RESET_TERRITORY_DEFAULTS,
        GRANT_FACTION_POWER,
        REVOKE_FACTION_POWER,
        RESET_FACTION_POWERS,
        GRANT_RECORD_POWER,
        REVOKE_RECORD_POWER,
        RESET_RECORD_POWERS,
        GRANT_LAW_POWER,
        REVOKE_LAW_POWER,
        RESET_LAW_POWERS,
        RESET_RANK_DEFAULTS,
        INVITE_MEMBER,
        KICK_MEMBER,
        SET_PUBLIC_JOIN,
        SET_JOIN_DESCRIPTION
    }
}
