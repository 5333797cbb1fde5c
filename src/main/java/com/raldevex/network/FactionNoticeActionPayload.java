/*
 * Carries a faction notice request from a lectern: an action, an optional notice id, and four text
 * fields for severity, visibility, title and body. The compact constructor requires the position
 * and the action, keeps an immutable copy of the position and passes all four strings through
 * NetworkWireStrings.safe. write emits the fields in declaration order, and read consumes them in
 * that order.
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

public record FactionNoticeActionPayload(BlockPos lecternPos, Action action, UUID noticeId, String severity, String visibility, String title, String body) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<FactionNoticeActionPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(MeridianMod.REGISTRY_NAMESPACE, "faction_notice_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, FactionNoticeActionPayload> STREAM_CODEC = StreamCodec.of(FactionNoticeActionPayload::write, FactionNoticeActionPayload::read);

    /**
     * For actions that need only the lectern; the notice id is null and all four strings are "".
     */
    public FactionNoticeActionPayload(BlockPos lecternPos, Action action) {
        this(lecternPos, action, null, "", "", "", "");
    }

    /**
     * The four text fields are normalized in one place, so both decoded payloads and the short
     * constructor's "" values pass through it.
     */
    public FactionNoticeActionPayload {
        lecternPos = Objects.requireNonNull(lecternPos, "lecternPos").immutable();
        action = Objects.requireNonNull(action, "action");
        severity = NetworkWireStrings.safe(severity);
        visibility = NetworkWireStrings.safe(visibility);
        title = NetworkWireStrings.safe(title);
        body = NetworkWireStrings.safe(body);
    }

    public CustomPacketPayload.Type<FactionNoticeActionPayload> type() {
        return TYPE;
    }

    private static FactionNoticeActionPayload read(RegistryFriendlyByteBuf buffer) {
        BlockPos lecternPos = NetworkWireData.readBlockPos(buffer);
        Action action = NetworkWireStrings.readEnum(buffer, Action.class, Action.REFRESH);
        UUID noticeId = NetworkWireData.readNullableUuid(buffer);
        // Java evaluates arguments left to right, so these four reads take severity, visibility,
        // title and body in the order write emits them. All four are Strings, so reordering these
        // arguments or the record components would mix them up without any compile error.
        return new FactionNoticeActionPayload(lecternPos, action, noticeId,
                NetworkWireStrings.read(buffer),
                NetworkWireStrings.read(buffer),
                NetworkWireStrings.read(buffer),
                NetworkWireStrings.read(buffer));
    }

    private static void write(RegistryFriendlyByteBuf buffer, FactionNoticeActionPayload payload) {
        NetworkWireData.writeBlockPos(buffer, payload.lecternPos());
        NetworkWireStrings.writeEnum(buffer, payload.action());
        NetworkWireData.writeNullableUuid(buffer, payload.noticeId());
        NetworkWireStrings.write(buffer, payload.severity());
        NetworkWireStrings.write(buffer, payload.visibility());
        NetworkWireStrings.write(buffer, payload.title());
        NetworkWireStrings.write(buffer, payload.body());
    }

    public enum Action {
        MARK_READ,
        MARK_UNREAD,
        ACKNOWLEDGE,
        ARCHIVE,
        MARK_IMPORTANT,
        REFRESH
    }
}
