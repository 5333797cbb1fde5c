// Stand-in for JourneyMap's client API (journeymap.api.v2.client.IClientAPI): keeps the overlays shown on the map per mod id.
// A class here, as JourneyMap's own implementation; nothing is drawn.
package journeymap.api.v2.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import journeymap.api.v2.client.display.PolygonOverlay;

public class IClientAPI {
    private final Map<String, List<PolygonOverlay>> shown = new HashMap<>();

    public void show(PolygonOverlay overlay) throws Exception {
        shown.computeIfAbsent(overlay.getModId(), modId -> new ArrayList<>()).add(overlay);
    }

    public void removeAll(String modId) {
        shown.remove(modId);
    }

    /**
     * shown is not part of JourneyMap's API. Tests use it to read back a copy of a mod's overlays.
     */
    public List<PolygonOverlay> shown(String modId) {
        return List.copyOf(shown.getOrDefault(modId, List.of()));
    }
}
