/*
 * Reports whether the JourneyMap mod or its API mod is loaded, asking the mod list on each call.
 */
package com.raldevex.integration.journeymap;

import net.neoforged.fml.ModList;

public final class JourneyMapAvailability {
    private JourneyMapAvailability() {}

    public static boolean isJourneyMapPresent() {
        ModList modList = ModList.get();
        return modList.isLoaded("journeymap") || modList.isLoaded("journeymap_api");
    }
}
