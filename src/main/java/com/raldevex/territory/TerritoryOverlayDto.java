package com.raldevex.territory;

/**
 * One province as the server draws it on client maps. Max bounds are inclusive; owner names and core
 * coordinates are null when the province has none.
 */
public record TerritoryOverlayDto(
        String provinceId,
        String dimension,
        String provinceName,
        int minBlockX,
        int minBlockZ,
        int maxBlockX,
        int maxBlockZ,
        String ownerFactionId,
        String ownerFactionName,
        String displayFactionName,
        int factionColor,
        String territoryState,
        String territoryType,
        int provinceLevel,
        boolean decaying,
        boolean contested,
        String upkeepStatus,
        String decayStatusText,
        Integer coreBlockX,
        Integer coreBlockY,
        Integer coreBlockZ,
        String influenceSummary
) {
}
