/*
 * Client-only listener that wipes every cached territory overlay and removes the drawn map
 * polygons when the player logs out. This keeps one server's overlays from carrying into the next
 * session.
 */
package com.raldevex.integration.journeymap;

import com.raldevex.MeridianMod;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

@EventBusSubscriber(modid = MeridianMod.MOD_ID, value = Dist.CLIENT)
public final class JourneyMapClientEvents {
    private JourneyMapClientEvents() {}

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        JourneyMapIntegrationController.clearAllClientState();
    }
}
