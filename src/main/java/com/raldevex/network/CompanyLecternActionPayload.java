/*
 * Carries a company lectern request: the lectern position, an action, optional company and player
 * ids, an optional CompanyRole, and two text fields. The compact constructor requires a position
 * and an action, keeps an immutable copy of the position and passes both strings through
 * NetworkWireStrings.safe. write emits the seven fields in declaration order, and read decodes
 * them in that order and rebuilds the payload through the same constructor. The two-argument
 * constructor serves actions that need none of the optional fields.
 */
package com.raldevex.network;

import com.raldevex.MeridianMod;
import com.raldevex.companies.CompanyRole;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CompanyLecternActionPayload(BlockPos lecternPos, Action action, UUID companyId, UUID playerId, CompanyRole role, String text, String tagText) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<CompanyLecternActionPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(MeridianMod.REGISTRY_NAMESPACE, "company_lectern_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CompanyLecternActionPayload> STREAM_CODEC = StreamCodec.of(CompanyLecternActionPayload::write, CompanyLecternActionPayload::read);

    /**
     * companyId, playerId and role are null, and text and tagText are "".
     */
    public CompanyLecternActionPayload(BlockPos lecternPos, Action action) {
        this(lecternPos, action, null, null, null, "", "");
    }

    /**
     * Null lecternPos or action throws NullPointerException. The two strings are normalized here,
     * so payloads built locally and decoded ones get the same treatment.
     */
    public CompanyLecternActionPayload {
        lecternPos = Objects.requireNonNull(lecternPos, "lecternPos").immutable();
        action = Objects.requireNonNull(action, "action");
        text = NetworkWireStrings.safe(text);
        tagText = NetworkWireStrings.safe(tagText);
    }

    public CustomPacketPayload.Type<CompanyLecternActionPayload> type() {
        return TYPE;
    }

    private static CompanyLecternActionPayload read(RegistryFriendlyByteBuf buffer) {
        BlockPos lecternPos = NetworkWireData.readBlockPos(buffer);
        Action action = NetworkWireStrings.readEnum(buffer, Action.class, Action.REFRESH);
        UUID companyId = NetworkWireData.readNullableUuid(buffer);
        UUID playerId = NetworkWireData.readNullableUuid(buffer);
        // role uses the nullable enum helpers, unlike action, which goes through readEnum with
        // REFRESH as its fallback.
        CompanyRole role = NetworkWireData.readNullableEnum(buffer, CompanyRole.class);
        // text is read before tagText. Both are Strings, so only this order, matched in write,
        // keeps them apart.
        String text = NetworkWireStrings.read(buffer);
        String tagText = NetworkWireStrings.read(buffer);
        return new CompanyLecternActionPayload(lecternPos, action, companyId, playerId, role, text, tagText);
    }

    private static void write(RegistryFriendlyByteBuf buffer, CompanyLecternActionPayload payload) {
        NetworkWireData.writeBlockPos(buffer, payload.lecternPos());
        NetworkWireStrings.writeEnum(buffer, payload.action());
        NetworkWireData.writeNullableUuid(buffer, payload.companyId());
        NetworkWireData.writeNullableUuid(buffer, payload.playerId());
        NetworkWireData.writeNullableEnum(buffer, payload.role());
        NetworkWireStrings.write(buffer, payload.text());
        NetworkWireStrings.write(buffer, payload.tagText());
    }

    public enum Action {
        CREATE_COMPANY,
        ADD_MEMBER,
        REMOVE_MEMBER,
        SET_ROLE,
        DISBAND_COMPANY,
        REFRESH
    }
}
