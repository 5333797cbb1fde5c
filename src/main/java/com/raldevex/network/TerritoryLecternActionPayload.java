/*
 * Describes one action at a territory lectern as a custom payload. Besides one text field it may
 * carry a rank id, a company id, a company role and a territory permission. Only the position,
 * action and text are normalised on construction; the four optional fields may stay null and are
 * each written behind a presence flag. read and write walk the seven fields in one fixed order.
 */
package com.raldevex.network;

import com.raldevex.MeridianMod;
import com.raldevex.companies.CompanyRole;
import com.raldevex.wire.TerritoryPermission;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record TerritoryLecternActionPayload(
        BlockPos lecternPos,
        Action action,
        UUID rankId,
        UUID companyId,
        CompanyRole companyRole,
        TerritoryPermission permission,
        String text
) implements CustomPacketPayload {
    public static final Type<TerritoryLecternActionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(MeridianMod.REGISTRY_NAMESPACE, "territory_lectern_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, TerritoryLecternActionPayload> STREAM_CODEC = StreamCodec.of(
            TerritoryLecternActionPayload::write,
            TerritoryLecternActionPayload::read
    );

    /**
     * For actions that carry only a position: every optional field is null and the text is empty.
     */
    public TerritoryLecternActionPayload(BlockPos lecternPos, Action action) {
        this(lecternPos, action, null, null, null, null, "");
    }

    /**
     * Rank-oriented form: companyId and companyRole are always null here.
     */
    public TerritoryLecternActionPayload(BlockPos lecternPos, Action action, UUID rankId, TerritoryPermission permission, String text) {
        this(lecternPos, action, rankId, null, null, permission, text);
    }

    /**
     * A null position or action throws, the position is stored as an immutable copy, and the text
     * is trimmed and capped at 2048 characters. The UUID and enum fields are left as given.
     */
    public TerritoryLecternActionPayload {
        lecternPos = Objects.requireNonNull(lecternPos, "lecternPos").immutable();
        action = Objects.requireNonNull(action, "action");
        text = NetworkWireStrings.safe(text);
    }

    @Override
    public Type<TerritoryLecternActionPayload> type() {
        return TYPE;
    }

    public enum Action {
        UPGRADE_PROVINCE,
        REFRESH_UPKEEP,
        LINK_CHEST,
        REFRESH,
        RENAME_PROVINCE,
        CLEAR_PROVINCE_NAME,
        GRANT_PERMISSION,
        REVOKE_PERMISSION,
        RESET_PERMISSION,
        ASSIGN_COMPANY,
        CLEAR_COMPANY,
        GRANT_COMPANY_PERMISSION,
        REVOKE_COMPANY_PERMISSION
    }

    private static TerritoryLecternActionPayload read(RegistryFriendlyByteBuf buffer) {
        BlockPos lecternPos = NetworkWireData.readBlockPos(buffer);
        // Any blank or unrecognised action name decodes as REFRESH.
        Action action = NetworkWireStrings.readEnum(buffer, Action.class, Action.REFRESH);
        UUID rankId = NetworkWireData.readNullableUuid(buffer);
        UUID companyId = NetworkWireData.readNullableUuid(buffer);
        // A role or permission name that is not a constant of the enum decodes as null, the same
        // as an absent value.
        CompanyRole companyRole = NetworkWireData.readNullableEnum(buffer, CompanyRole.class);
        TerritoryPermission permission = NetworkWireData.readNullableEnum(buffer, TerritoryPermission.class);
        String text = NetworkWireStrings.read(buffer);
        return new TerritoryLecternActionPayload(lecternPos, action, rankId, companyId, companyRole, permission, text);
    }

    /**
     * Each nullable field is preceded by a boolean. A payload with no ids, role or permission
     * therefore writes four false flags between the action and the text.
     */
    private static void write(RegistryFriendlyByteBuf buffer, TerritoryLecternActionPayload payload) {
        NetworkWireData.writeBlockPos(buffer, payload.lecternPos());
        NetworkWireStrings.writeEnum(buffer, payload.action());
        NetworkWireData.writeNullableUuid(buffer, payload.rankId());
        NetworkWireData.writeNullableUuid(buffer, payload.companyId());
        NetworkWireData.writeNullableEnum(buffer, payload.companyRole());
        NetworkWireData.writeNullableEnum(buffer, payload.permission());
        NetworkWireStrings.write(buffer, payload.text());
    }
}
