/*
 * Describes one action on a prison management block at a given position, with one optional text
 * field, as a custom payload. The compact constructor normalises the values. read and write handle
 * the position, the action name and the text in the same order.
 */
package com.raldevex.network;

import com.raldevex.MeridianMod;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record PrisonManagementActionPayload(
        BlockPos managementPos,
        Action action,
        String text
) implements CustomPacketPayload {
    public static final Type<PrisonManagementActionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(MeridianMod.REGISTRY_NAMESPACE, "prison_management_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PrisonManagementActionPayload> STREAM_CODEC = StreamCodec.of(
            PrisonManagementActionPayload::write,
            PrisonManagementActionPayload::read
    );

    /**
     * The two-argument form leaves the text empty.
     */
    public PrisonManagementActionPayload(BlockPos managementPos, Action action) {
        this(managementPos, action, "");
    }

    /**
     * Also applies to decoded payloads. A null position or action throws, the position is copied
     * to an immutable one, and the text is trimmed and capped at 2048 characters.
     */
    public PrisonManagementActionPayload {
        managementPos = Objects.requireNonNull(managementPos, "managementPos").immutable();
        action = Objects.requireNonNull(action, "action");
        text = NetworkWireStrings.safe(text);
    }

    @Override
    public Type<PrisonManagementActionPayload> type() {
        return TYPE;
    }

    public enum Action {
        REFRESH,
        RENAME_PRISON,
        LINK_SELECTED_CELL,
        LINK_SELECTED_RELEASE,
        UNLINK_INVALID_CELLS
    }

    /**
     * Constructor arguments evaluate left to right, which fixes the read order to match write.
     * Reordering them would read the fields out of step with the stream. A blank or unknown action
     * name becomes REFRESH.
     */
    private static PrisonManagementActionPayload read(RegistryFriendlyByteBuf buffer) {
        return new PrisonManagementActionPayload(
                NetworkWireData.readBlockPos(buffer),
                NetworkWireStrings.readEnum(buffer, Action.class, Action.REFRESH),
                NetworkWireStrings.read(buffer)
        );
    }

    private static void write(RegistryFriendlyByteBuf buffer, PrisonManagementActionPayload payload) {
        NetworkWireData.writeBlockPos(buffer, payload.managementPos());
        NetworkWireStrings.writeEnum(buffer, payload.action());
        NetworkWireStrings.write(buffer, payload.text());
    }
}
