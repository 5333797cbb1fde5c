/*
 * Registers the mod's custom payload types with NeoForge under the protocol version string. Ten
 * client-to-server action payloads are registered with a handler that does nothing with them. Two
 * server-to-client payloads are decoded on the client and passed on to the map overlay integration
 * and to the protocol status events. Every handler is wrapped in MainThreadPayloadHandler, and the
 * two client handlers also defer their work through enqueueWork.
 */
package com.raldevex.network;

import com.raldevex.MeridianMod;
import com.raldevex.client.MeridianProtocolClientEvents;
import com.raldevex.integration.journeymap.JourneyMapIntegrationController;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.MainThreadPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class MeridianNetwork {
    /**
     * Aliases the mod-wide protocol version, so changing that constant changes the version this
     * registrar is created with.
     */
    private static final String NETWORK_VERSION = MeridianMod.MERIDIAN_PROTOCOL_VERSION;

    private MeridianNetwork() {
    }

    /**
     * Called with the registration event. The registrar is created with NETWORK_VERSION, which
     * NeoForge compares between client and server when they connect. Each call binds one payload
     * TYPE id to its STREAM_CODEC and a handler for a single direction.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(NETWORK_VERSION);
        // The server-bound registrations make each type and codec known, but the handler discards
        // the decoded payload, so nothing in this class acts on it.
        registrar.playToServer(
                FactionCommandActionPayload.TYPE,
                FactionCommandActionPayload.STREAM_CODEC,
                new MainThreadPayloadHandler<>(MeridianNetwork::ignoreServerBoundEcho)
        );
        registrar.playToServer(
                CompanyLecternActionPayload.TYPE,
                CompanyLecternActionPayload.STREAM_CODEC,
                new MainThreadPayloadHandler<>(MeridianNetwork::ignoreServerBoundEcho)
        );
        registrar.playToServer(
                FactionRecordsActionPayload.TYPE,
                FactionRecordsActionPayload.STREAM_CODEC,
                new MainThreadPayloadHandler<>(MeridianNetwork::ignoreServerBoundEcho)
        );
        registrar.playToServer(
                FactionNoticeActionPayload.TYPE,
                FactionNoticeActionPayload.STREAM_CODEC,
                new MainThreadPayloadHandler<>(MeridianNetwork::ignoreServerBoundEcho)
        );
        registrar.playToServer(
                CitizenshipLedgerActionPayload.TYPE,
                CitizenshipLedgerActionPayload.STREAM_CODEC,
                new MainThreadPayloadHandler<>(MeridianNetwork::ignoreServerBoundEcho)
        );
        registrar.playToServer(
                ArrestRecordsActionPayload.TYPE,
                ArrestRecordsActionPayload.STREAM_CODEC,
                new MainThreadPayloadHandler<>(MeridianNetwork::ignoreServerBoundEcho)
        );
        registrar.playToServer(
                PrisonManagementActionPayload.TYPE,
                PrisonManagementActionPayload.STREAM_CODEC,
                new MainThreadPayloadHandler<>(MeridianNetwork::ignoreServerBoundEcho)
        );
        registrar.playToServer(
                ArrestBatonActionPayload.TYPE,
                ArrestBatonActionPayload.STREAM_CODEC,
                new MainThreadPayloadHandler<>(MeridianNetwork::ignoreServerBoundEcho)
        );
        registrar.playToServer(
                TerritoryLecternActionPayload.TYPE,
                TerritoryLecternActionPayload.STREAM_CODEC,
                new MainThreadPayloadHandler<>(MeridianNetwork::ignoreServerBoundEcho)
        );
        registrar.playToServer(
                CrownRecordsActionPayload.TYPE,
                CrownRecordsActionPayload.STREAM_CODEC,
                new MainThreadPayloadHandler<>(MeridianNetwork::ignoreServerBoundEcho)
        );
        // Client-bound registrations: the decoded payload is handed to a method below that queues
        // the real work.
        registrar.playToClient(
                TerritoryOverlaySnapshotPayload.TYPE,
                TerritoryOverlaySnapshotPayload.STREAM_CODEC,
                new MainThreadPayloadHandler<>(MeridianNetwork::handleTerritoryOverlaySnapshot)
        );
        registrar.playToClient(
                ProtocolStatusPayload.TYPE,
                ProtocolStatusPayload.STREAM_CODEC,
                new MainThreadPayloadHandler<>(MeridianNetwork::handleProtocolStatus)
        );
    }

    /**
     * One shared no-op for all ten server-bound types. It takes Object, so a single method
     * reference fits every payload type.
     */
    private static void ignoreServerBoundEcho(Object payload, IPayloadContext context) {
    }

    /**
     * Queues the update so the payload's dimension id and overlay list reach
     * JourneyMapIntegrationController inside the queued task.
     */
    private static void handleTerritoryOverlaySnapshot(TerritoryOverlaySnapshotPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> JourneyMapIntegrationController.updateDimensionOverlays(
                payload.dimensionId(),
                payload.overlays()
        ));
    }

    /**
     * Queues the whole status payload, with its version string and server mod id, for
     * MeridianProtocolClientEvents.
     */
    private static void handleProtocolStatus(ProtocolStatusPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> MeridianProtocolClientEvents.handleProtocolStatus(payload));
    }
}
