/*
 * Caches the client's territory overlays by dimension id in a static map and relays changes to at
 * most one overlay sink, which the JourneyMap plugin attaches when it initializes. Each update
 * stores an immutable copy and asks the sink to redraw, and the renderer then reads the data back
 * through overlaysForDimension. Every method synchronizes on the class. Sink calls are skipped
 * while no sink is attached or JourneyMap is not loaded, so updates that arrive earlier are only
 * cached until attach triggers a refresh.
 */
package com.raldevex.integration.journeymap;

import com.raldevex.territory.TerritoryOverlayDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JourneyMapIntegrationController {
    private static final Map<String, List<TerritoryOverlayDto>> OVERLAYS_BY_DIMENSION = new HashMap<>();
    private static JourneyMapOverlaySink sink;

    private JourneyMapIntegrationController() {}

    public static synchronized void attach(JourneyMapOverlaySink overlaySink) {
        sink = overlaySink;
        requestRefresh();
    }

    public static synchronized void detach() {
        if (sink != null && JourneyMapAvailability.isJourneyMapPresent()) {
            sink.clear();
        }
        sink = null;
    }

    public static synchronized void updateDimensionOverlays(String dimensionId, List<TerritoryOverlayDto> overlays) {
        OVERLAYS_BY_DIMENSION.put(dimensionId, List.copyOf(overlays));
        requestRefresh();
    }

    public static synchronized List<TerritoryOverlayDto> overlaysForDimension(String dimensionId) {
        return OVERLAYS_BY_DIMENSION.getOrDefault(dimensionId, List.of());
    }

    public static synchronized void clearAllClientState() {
        OVERLAYS_BY_DIMENSION.clear();
        if (sink != null && JourneyMapAvailability.isJourneyMapPresent()) {
            sink.clear();
        }
    }

    public static synchronized void requestRefresh() {
        if (sink != null && JourneyMapAvailability.isJourneyMapPresent()) {
            sink.refresh();
        }
    }
}
