/*
 * Defines the client-side options for Meridian map overlays: four visibility toggles and a fill
 * opacity. The option values are cached in static fields that getters read. A load or reload event
 * for this spec copies the values into those fields, logs them, and asks the JourneyMap
 * integration to refresh so overlays redraw with the new settings.
 */
package com.raldevex.config;

import com.raldevex.MeridianMod;
import com.raldevex.integration.journeymap.JourneyMapIntegrationController;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class MeridianClientConfig {
    /**
     * Static fields initialise top to bottom, so each option must be defined on this builder
     * before `SPEC` is built from it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    private static final ModConfigSpec.BooleanValue SHOW_TERRITORY_OVERLAY = BUILDER
            .comment("Show Meridian territory overlays in supported client map integrations.")
            .define("showTerritoryOverlay", true);

    private static final ModConfigSpec.BooleanValue SHOW_INFLUENCE_ZONES = BUILDER
            .comment("Show influenced-but-not-claimed Meridian provinces in supported client map integrations.")
            .define("showInfluenceZones", true);

    private static final ModConfigSpec.BooleanValue SHOW_CLAIMED_TERRITORY = BUILDER
            .comment("Show claimed, established, vulnerable, and occupied Meridian provinces in supported client map integrations.")
            .define("showClaimedTerritory", true);

    private static final ModConfigSpec.BooleanValue SHOW_CONTESTED_TERRITORY = BUILDER
            .comment("Show contested Meridian provinces in supported client map integrations.")
            .define("showContestedTerritory", true);

    private static final ModConfigSpec.DoubleValue OVERLAY_OPACITY = BUILDER
            .comment("Base fill opacity used by Meridian overlays in supported client map integrations.")
            .defineInRange("overlayOpacity", 0.35D, 0.0D, 1.0D);

    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * The cached values match the spec defaults, so getters return sensible values before the
     * first load event arrives.
     */
    private static boolean showTerritoryOverlay = true;
    private static boolean showInfluenceZones = true;
    private static boolean showClaimedTerritory = true;
    private static boolean showContestedTerritory = true;
    private static double overlayOpacity = 0.35D;

    private MeridianClientConfig() {
    }

    public static boolean showTerritoryOverlay() {
        return showTerritoryOverlay;
    }

    public static boolean showInfluenceZones() {
        return showInfluenceZones;
    }

    public static boolean showClaimedTerritory() {
        return showClaimedTerritory;
    }

    public static boolean showContestedTerritory() {
        return showContestedTerritory;
    }

    public static double overlayOpacity() {
        return overlayOpacity;
    }

    public static void onLoad(ModConfigEvent.Loading event) {
        refresh(event);
    }

    public static void onReload(ModConfigEvent.Reloading event) {
        refresh(event);
    }

    private static void refresh(ModConfigEvent event) {
        // Events may come for other configurations, so only the event whose spec is this exact
        // `SPEC` instance is handled.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }

        showTerritoryOverlay = SHOW_TERRITORY_OVERLAY.get();
        showInfluenceZones = SHOW_INFLUENCE_ZONES.get();
        showClaimedTerritory = SHOW_CLAIMED_TERRITORY.get();
        showContestedTerritory = SHOW_CONTESTED_TERRITORY.get();
        overlayOpacity = OVERLAY_OPACITY.get();

        MeridianMod.LOGGER.info(
                "Loaded Meridian client config: showTerritoryOverlay={}, showInfluenceZones={}, showClaimedTerritory={}, showContestedTerritory={}, overlayOpacity={}",
                showTerritoryOverlay,
                showInfluenceZones,
                showClaimedTerritory,
                showContestedTerritory,
                overlayOpacity);
        // Runs after the fields are updated, so a refreshed overlay reads the new values.
        JourneyMapIntegrationController.requestRefresh();
    }
}
