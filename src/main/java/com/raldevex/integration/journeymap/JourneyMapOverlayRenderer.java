/*
 * Draws each cached territory overlay for the player's current dimension as a rectangular polygon
 * on the JourneyMap client map. refresh first removes everything this mod showed, then applies the
 * client config toggles to decide what is visible. For each visible province it builds a shape
 * style from the province's level and state, plus a hover title, a short label and a display
 * order, and shows the polygon. If showing one overlay fails, the failure is logged and the
 * remaining overlays are still drawn. Territory state arrives as text and is parsed leniently:
 * blank or unknown values count as unclaimed and are hidden.
 */
package com.raldevex.integration.journeymap;

import com.raldevex.MeridianMod;
import com.raldevex.config.MeridianClientConfig;
import com.raldevex.territory.TerritoryOverlayDto;
import com.raldevex.territory.TerritoryState;

import java.awt.Color;
import java.util.List;

import journeymap.api.v2.client.IClientAPI;
import journeymap.api.v2.client.display.PolygonOverlay;
import journeymap.api.v2.client.model.MapPolygon;
import journeymap.api.v2.client.model.ShapeProperties;
import journeymap.api.v2.client.model.TextProperties;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

final class JourneyMapOverlayRenderer implements JourneyMapOverlaySink {
    /**
     * The contested fill and the decaying border share WARNING_COLOR. Occupied and vulnerable
     * provinces each get their own border color drawn over the faction fill.
     */
    private static final int WARNING_COLOR = 0xD65C3D;
    private static final int OCCUPIED_BORDER_COLOR = 0x6FA6E8;
    private static final int VULNERABLE_BORDER_COLOR = 0xD6A63D;

    private final IClientAPI clientApi;

    JourneyMapOverlayRenderer(IClientAPI clientApi) {
        this.clientApi = clientApi;
    }

    @Override
    public void refresh() {
        // Clearing first removes the previous pass's polygons, including overlays that are now
        // hidden. This also leaves the map empty when the overlay toggle is off or no level is
        // loaded.
        clear();
        if (!MeridianClientConfig.showTerritoryOverlay()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return;
        }

        // The string form is the key the controller caches overlays under. It is parsed back into
        // a dimension key so the polygon is placed in that same dimension.
        String dimensionId = minecraft.level.dimension().location().toString();
        ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimensionId));
        List<TerritoryOverlayDto> overlays = JourneyMapIntegrationController.overlaysForDimension(dimensionId);
        for (TerritoryOverlayDto overlay : overlays) {
            if (!shouldRender(overlay)) {
                continue;
            }

            PolygonOverlay polygonOverlay = new PolygonOverlay(
                    MeridianMod.MOD_ID,
                    dimension,
                    overlayShape(overlay),
                    rectangle(overlay)
            );
            polygonOverlay.setTitle(buildTitle(overlay));
            polygonOverlay.setLabel(buildLabel(overlay));
            polygonOverlay.setTextProperties(labelText(overlay));
            polygonOverlay.setOverlayGroupName("Meridian Territory");
            polygonOverlay.setDisplayOrder(displayOrder(overlay));
            // Each show call is guarded separately, so one rejected polygon is logged with its
            // province id and the loop continues with the rest.
            try {
                this.clientApi.show(polygonOverlay);
            } catch (Exception exception) {
                MeridianMod.LOGGER.warn("Failed to show Meridian JourneyMap overlay {}", overlay.provinceId(), exception);
            }
        }
    }

    @Override
    public void clear() {
        // Removing by mod id drops every overlay this mod registered. A failure is only logged, so
        // refresh still goes on to redraw.
        try {
            this.clientApi.removeAll(MeridianMod.MOD_ID);
        } catch (Exception exception) {
            MeridianMod.LOGGER.warn("Failed to clear Meridian JourneyMap overlays", exception);
        }
    }

    private static boolean shouldRender(TerritoryOverlayDto overlay) {
        // Unclaimed, which includes blank or unrecognized text, is never drawn. Contested,
        // influenced and the four held states each follow their own config toggle, and any state
        // not listed is always shown.
        TerritoryState territoryState = parseState(overlay.territoryState());
        if (territoryState == TerritoryState.UNCLAIMED) {
            return false;
        }
        return switch (territoryState) {
            case CONTESTED -> MeridianClientConfig.showContestedTerritory();
            case INFLUENCED -> MeridianClientConfig.showInfluenceZones();
            case CLAIMED, CORE, VULNERABLE, OCCUPIED -> MeridianClientConfig.showClaimedTerritory();
            default -> true;
        };
    }

    private static String buildTitle(TerritoryOverlayDto overlay) {
        // Hover text lines run in this order: name and level, state and type, upkeep, then either
        // "Decaying" or the time until decay. After these come optional core, warning and
        // influence lines.
        StringBuilder title = new StringBuilder();
        title.append(primaryDisplayName(overlay));
        title.append(" - Level ").append(overlay.provinceLevel());
        title.append("\nState: ").append(titleCase(overlay.territoryState()));
        title.append(" | Type: ").append(titleCase(overlay.territoryType()));
        title.append("\nUpkeep: ").append(overlay.upkeepStatus());
        title.append("\n");
        title.append(overlay.decaying() ? "Decaying" : "Time Until Decay: " + overlay.decayStatusText());
        // Core coordinates are printed only when all three axes are present.
        if (overlay.coreBlockX() != null && overlay.coreBlockY() != null && overlay.coreBlockZ() != null) {
            title.append("\nCore: ")
                    .append(overlay.coreBlockX())
                    .append(", ")
                    .append(overlay.coreBlockY())
                    .append(", ")
                    .append(overlay.coreBlockZ());
        }
        // The contested flag is checked before the occupied state, so a province that is both
        // shows only the contested warning.
        if (overlay.contested()) {
            title.append("\nWarning: Contested province");
        } else if (parseState(overlay.territoryState()) == TerritoryState.OCCUPIED) {
            title.append("\nWarning: Occupied province");
        }
        // Influence is omitted when blank or when it reads "None" in any letter case.
        if (!overlay.influenceSummary().isBlank() && !"None".equalsIgnoreCase(overlay.influenceSummary())) {
            title.append("\nInfluence: ").append(overlay.influenceSummary());
        }
        return title.toString();
    }

    private static String buildLabel(TerritoryOverlayDto overlay) {
        // Influence zones with no owning faction read "<name> Influence". Every other label reads
        // "<name> L<level>" with " !" added while decaying, for example "Ashford L2 !". Both forms
        // are then cut to at most 28 characters.
        String displayName = primaryDisplayName(overlay);
        if (parseState(overlay.territoryState()) == TerritoryState.INFLUENCED && overlay.ownerFactionName() == null) {
            return shorten(displayName + " Influence");
        }
        String label = displayName + " L" + overlay.provinceLevel();
        if (overlay.decaying()) {
            label += " !";
        }
        return shorten(label);
    }

    // Max bounds are inclusive block coordinates, so the outer edge is one block further.
    private static MapPolygon rectangle(TerritoryOverlayDto overlay) {
        // Example: a province spanning x 0..15 and z 0..15 gives corners (0,16), (16,16), (16,0)
        // and (0,0), a 16-block square. Every corner uses the same y of 64.
        return new MapPolygon(new BlockPos[] {
                new BlockPos(overlay.minBlockX(), 64, overlay.maxBlockZ() + 1),
                new BlockPos(overlay.maxBlockX() + 1, 64, overlay.maxBlockZ() + 1),
                new BlockPos(overlay.maxBlockX() + 1, 64, overlay.minBlockZ()),
                new BlockPos(overlay.minBlockX(), 64, overlay.minBlockZ())
        });
    }

    private static ShapeProperties overlayShape(TerritoryOverlayDto overlay) {
        TerritoryState territoryState = parseState(overlay.territoryState());
        double baseOpacity = MeridianClientConfig.overlayOpacity();
        // The faction color is masked to 24-bit RGB. The default border is that color darkened by
        // 35%, so 0x3366CC becomes 0x214284.
        int baseColor = overlay.factionColor() & 0xFFFFFF;
        int fillColor = baseColor;
        int strokeColor = darken(baseColor, 0.35F);
        int strokeWidth = 1;
        double fillOpacity = Math.max(0.08, baseOpacity * 0.25);
        double strokeOpacity = Math.max(0.30, baseOpacity * 0.75);

        // Level is clamped to 1..5, so level 0 styles as level 1 and level 9 as level 5. Higher
        // levels get denser fill and wider strokes. Example: with base opacity 0.5, level 3 gives
        // fill max(0.16, 0.31) = 0.31, stroke min(1.0, 0.70) = 0.70 and width 2.
        switch (Math.max(1, Math.min(5, overlay.provinceLevel()))) {
            case 1 -> {
                fillOpacity = Math.max(0.08, baseOpacity * 0.28);
                strokeOpacity = Math.max(0.30, baseOpacity * 0.80);
                strokeWidth = 1;
            }
            case 2 -> {
                fillOpacity = Math.max(0.10, baseOpacity * 0.42);
                strokeOpacity = Math.max(0.40, baseOpacity * 0.95);
                strokeWidth = 2;
            }
            case 3 -> {
                fillOpacity = Math.max(0.16, baseOpacity * 0.62);
                strokeOpacity = Math.min(1.0, baseOpacity + 0.20);
                strokeWidth = 2;
            }
            case 4 -> {
                fillOpacity = Math.max(0.22, baseOpacity * 0.82);
                strokeOpacity = Math.min(1.0, baseOpacity + 0.35);
                strokeWidth = 3;
            }
            case 5 -> {
                fillOpacity = Math.min(0.88, baseOpacity + 0.18);
                strokeOpacity = 1.0;
                strokeWidth = 4;
            }
            default -> {
            }
        }

        // State overrides run after the level styling and replace its values. Contested ignores
        // the faction color and uses the warning fill with a lightened border. Influenced lightens
        // the fill by 30% and uses a thin stroke. Vulnerable and occupied keep the faction fill
        // but swap in their own border color.
        switch (territoryState) {
            case CONTESTED -> {
                fillColor = WARNING_COLOR;
                strokeColor = lighten(WARNING_COLOR, 0.08F);
                fillOpacity = Math.min(0.80, baseOpacity + 0.10);
                strokeOpacity = 1.0;
                strokeWidth = 4;
            }
            case INFLUENCED -> {
                fillColor = lighten(baseColor, 0.30F);
                fillOpacity = Math.max(0.08, baseOpacity * 0.45);
                strokeOpacity = Math.max(0.25, baseOpacity * 0.85);
                strokeWidth = 1;
            }
            case VULNERABLE -> {
                strokeColor = VULNERABLE_BORDER_COLOR;
                fillOpacity = Math.max(0.12, baseOpacity * 0.72);
                strokeOpacity = 1.0;
                strokeWidth = 3;
            }
            case OCCUPIED -> {
                strokeColor = OCCUPIED_BORDER_COLOR;
                fillOpacity = Math.max(0.12, baseOpacity * 0.70);
                strokeOpacity = 1.0;
                strokeWidth = 4;
            }
            default -> {
            }
        }

        // Decay is applied last and puts the warning border on every state except contested and
        // occupied, which keep their own borders. Taking the max keeps any wider stroke already
        // chosen, so a level-5 width of 4 stays 4.
        if (overlay.decaying() && territoryState != TerritoryState.CONTESTED && territoryState != TerritoryState.OCCUPIED) {
            strokeColor = WARNING_COLOR;
            strokeOpacity = 1.0;
            strokeWidth = Math.max(strokeWidth, 3);
        }

        // Opacities are computed as doubles and narrowed to float for the shape setters.
        return new ShapeProperties()
                .setFillColor(fillColor)
                .setFillOpacity((float) fillOpacity)
                .setStrokeColor(strokeColor)
                .setStrokeOpacity((float) strokeOpacity)
                .setStrokeWidth(strokeWidth);
    }

    /**
     * Text is trimmed, uppercased and has its spaces turned into underscores before lookup, so "
     * claimed " resolves to CLAIMED. Blank or unrecognized text falls back to UNCLAIMED rather
     * than throwing.
     */
    private static TerritoryState parseState(String rawValue) {
        if (rawValue == null || rawValue.isBlank()) {
            return TerritoryState.UNCLAIMED;
        }
        try {
            return TerritoryState.valueOf(rawValue.trim().toUpperCase().replace(' ', '_'));
        } catch (IllegalArgumentException ignored) {
            return TerritoryState.UNCLAIMED;
        }
    }

    /**
     * Lowercases the text and turns underscores into spaces, then uppercases the first letter
     * after the start and after each space. For example, "CORE_ZONE" becomes "Core Zone".
     * Capitalization waits for a letter, so a leading digit stays as is and the letter after it is
     * raised. Blank or null text gives "Unknown".
     */
    private static String titleCase(String rawValue) {
        if (rawValue == null || rawValue.isBlank()) {
            return "Unknown";
        }
        String normalized = rawValue.toLowerCase().replace('_', ' ');
        StringBuilder result = new StringBuilder(normalized.length());
        boolean capitalizeNext = true;
        for (int index = 0; index < normalized.length(); index++) {
            char character = normalized.charAt(index);
            if (capitalizeNext && Character.isLetter(character)) {
                result.append(Character.toUpperCase(character));
                capitalizeNext = false;
            } else {
                result.append(character);
            }
            if (character == ' ') {
                capitalizeNext = true;
            }
        }
        return result.toString();
    }

    /**
     * Moves each channel toward 255 by the given fraction, truncating the result. For
     * WARNING_COLOR at 0.08, red 214 becomes 217, green 92 becomes 105 and blue 61 becomes 76,
     * giving 0xD9694C.
     */
    private static int lighten(int rgb, float amount) {
        Color color = new Color(rgb & 0xFFFFFF);
        int red = clampChannel((int) (color.getRed() + (255 - color.getRed()) * amount));
        int green = clampChannel((int) (color.getGreen() + (255 - color.getGreen()) * amount));
        int blue = clampChannel((int) (color.getBlue() + (255 - color.getBlue()) * amount));
        return (red << 16) | (green << 8) | blue;
    }

    /**
     * Scales each channel by one minus the fraction, truncating toward zero.
     */
    private static int darken(int rgb, float amount) {
        Color color = new Color(rgb & 0xFFFFFF);
        int red = clampChannel((int) (color.getRed() * (1.0F - amount)));
        int green = clampChannel((int) (color.getGreen() * (1.0F - amount)));
        int blue = clampChannel((int) (color.getBlue() * (1.0F - amount)));
        return (red << 16) | (green << 8) | blue;
    }

    /**
     * Keeps each channel within 0..255 before packing, so an overflow cannot spill into a
     * neighbouring channel's bits.
     */
    private static int clampChannel(int value) {
        return Math.max(0, Math.min(255, value));
    }

    private static int displayOrder(TerritoryOverlayDto overlay) {
        // Order values by state: core 400 + 10 × level, occupied 350, contested 300, claimed and
        // vulnerable 220 + 10 × level, influenced 150, everything else 100. For example, a level-3
        // core gets 430 and a level-3 claim gets 250. Level is not clamped here.
        return switch (parseState(overlay.territoryState())) {
            case CORE -> 400 + overlay.provinceLevel() * 10;
            case CONTESTED -> 300;
            case OCCUPIED -> 350;
            case CLAIMED, VULNERABLE -> 220 + overlay.provinceLevel() * 10;
            case INFLUENCED -> 150;
            default -> 100;
        };
    }

    private static String primaryDisplayName(TerritoryOverlayDto overlay) {
        // Falls back from province name to owner faction name to display faction name, then to
        // "Neutral Territory". Blank text counts as missing.
        if (overlay.provinceName() != null && !overlay.provinceName().isBlank()) {
            return overlay.provinceName();
        }
        if (overlay.ownerFactionName() != null && !overlay.ownerFactionName().isBlank()) {
            return overlay.ownerFactionName();
        }
        if (overlay.displayFactionName() != null && !overlay.displayFactionName().isBlank()) {
            return overlay.displayFactionName();
        }
        return "Neutral Territory";
    }

    private static String shorten(String value) {
        // A label over 28 characters keeps its first 25 and gains "...", so every shortened label
        // is exactly 28 characters long.
        if (value.length() <= 28) {
            return value;
        }
        return value.substring(0, 25) + "...";
    }

    private static TextProperties labelText(TerritoryOverlayDto overlay) {
        // Decaying labels are tinted from the warning color, and all others are off-white.
        // Background opacity is zero, so no box is drawn behind the shadowed text.
        int textColor = overlay.decaying() ? lighten(WARNING_COLOR, 0.18F) : 0xF7F3E8;
        return new TextProperties()
                .setColor(textColor)
                .setOpacity(1.0F)
                .setBackgroundColor(0x101010)
                .setBackgroundOpacity(0.0F)
                .setFontShadow(true)
                .setScale(0.9F)
                .setOffsetX(0)
                .setOffsetY(0);
    }
}
