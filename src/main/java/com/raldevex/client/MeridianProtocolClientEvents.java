/*
 * Tracks, per login session, whether the server has sent a Meridian protocol status, and warns the
 * player when the status is missing or does not match. State lives in three static fields shared
 * by the tick handler and handleProtocolStatus. Login and logout both reset it; the tick handler
 * counts ticks while a player exists, and handleProtocolStatus stops that count and checks the
 * version.
 */
package com.raldevex.client;

import com.raldevex.MeridianMod;
import com.raldevex.network.ProtocolStatusPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = MeridianMod.MOD_ID, value = Dist.CLIENT)
public final class MeridianProtocolClientEvents {
    /**
     * At the standard 20 ticks per second this is about ten seconds after the player appears.
     */
    private static final int MISSING_STATUS_WARNING_TICKS = 200;
    /**
     * Static, so the state is shared across the whole client and must be cleared on every login
     * and logout.
     */
    private static boolean receivedProtocolStatus;
    private static boolean warnedMissingProtocolStatus;
    private static int ticksSinceLogin;

    private MeridianProtocolClientEvents() {
    }

    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        reset();
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        reset();
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Counting stops once a status arrives or a warning has been shown, so each session warns
        // at most once; ticks before the player exists are not counted.
        if (minecraft.player == null || receivedProtocolStatus || warnedMissingProtocolStatus) {
            return;
        }

        // Incrementing before the check means ticks 1 to 199 return early and the warning fires on
        // the 200th counted tick.
        ticksSinceLogin++;
        if (ticksSinceLogin < MISSING_STATUS_WARNING_TICKS) {
            return;
        }

        warnedMissingProtocolStatus = true;
        MeridianMod.LOGGER.warn("No Meridian Server protocol status received after login. If this is a Meridian server, the server jar is likely stale or missing.");
        minecraft.player.displayClientMessage(Component.literal("No Meridian Server protocol status received. If this is a Meridian server, update/install the matching server jar before testing UI actions."), false);
    }

    /**
     * Marks the status as received first, so the tick handler stops counting whatever the version
     * turns out to be.
     */
    public static void handleProtocolStatus(ProtocolStatusPayload payload) {
        receivedProtocolStatus = true;
        ticksSinceLogin = 0;
        boolean matching = MeridianMod.MERIDIAN_PROTOCOL_VERSION.equals(payload.protocolVersion());
        if (matching) {
            MeridianMod.LOGGER.info("Connected to Meridian Server protocol {} ({})", payload.protocolVersion(), payload.serverModId());
        } else {
            // On a mismatch the flag records that a warning was already shown this session.
            warnedMissingProtocolStatus = true;
            MeridianMod.LOGGER.warn("Connected Meridian Server protocol {} ({}) does not match client protocol {}", payload.protocolVersion(), payload.serverModId(), MeridianMod.MERIDIAN_PROTOCOL_VERSION);
            Minecraft minecraft = Minecraft.getInstance();
            // If no player exists yet, the mismatch is only logged and no chat message is shown.
            if (minecraft.player != null) {
                minecraft.player.displayClientMessage(
                        Component.literal("Meridian protocol mismatch. Update Meridian Client/Server before testing UI actions."),
                        false
                );
            }
        }
    }

    /**
     * Shared by login and logout so each session starts with no status, no warning and a zero
     * count.
     */
    private static void reset() {
        receivedProtocolStatus = false;
        warnedMissingProtocolStatus = false;
        ticksSinceLogin = 0;
    }
}
