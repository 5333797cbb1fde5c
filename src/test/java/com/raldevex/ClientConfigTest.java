/*
 * Boots the example client in a temporary game directory, gives it one overworld province
 * snapshot, then edits the generated client TOML three times and reloads after each edit. The
 * JourneyMap overlays are checked after every reload: with influence zones off only the two
 * labelled province polygons remain, raising the base opacity scales their fill, and turning the
 * territory overlay off removes all of them.
 */
package com.raldevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldevex.example.MeridianExample;
import com.raldevex.network.TerritoryOverlaySnapshotPayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import journeymap.api.v2.client.display.PolygonOverlay;

import org.junit.jupiter.api.Test;

class ClientConfigTest {
    /**
     * Plain text replace over the whole file; if the text in from is absent the file stays the
     * same and the next assertion fails.
     */
    private static void edit(Path file, String from, String to) throws Exception {
        Files.writeString(file, Files.readString(file).replace(from, to));
    }

    @Test
    void reloadingTheEditedConfigRedrawsTheMap() throws Exception {
        Path gameDir = Files.createTempDirectory("meridian");
        MeridianExample example = MeridianExample.boot(gameDir);
        MeridianExample.login();
        MeridianExample.receive(new TerritoryOverlaySnapshotPayload("minecraft:overworld", ServerMenus.provinces("minecraft:overworld")));
        Path file = gameDir.resolve("config/meridian_client-client.toml");
        // Checks that the default file was written with this exact comment and value, so the edits
        // below have real text to match.
        assertTrue(Files.readString(file).contains(
                "#Base fill opacity used by Meridian overlays in supported client map integrations.\noverlayOpacity = 0.35"));

        edit(file, "showInfluenceZones = true", "showInfluenceZones = false");
        example.reloadConfig();
        List<PolygonOverlay> map = example.journeyMap.shown("meridian_client");
        assertEquals(List.of("Vell Heartland L3", "Ostmark Ford L2"), map.stream().map(PolygonOverlay::getLabel).toList());
        // 0.217 is 0.35 × 0.62, so this overlay's fill is the base opacity times 0.62.
        assertEquals(0.217, map.getFirst().getShapeProperties().getFillOpacity(), 1e-6);

        edit(file, "overlayOpacity = 0.35", "overlayOpacity = 0.8");
        example.reloadConfig();
        // Same factor: 0.8 × 0.62 = 0.496.
        assertEquals(0.496, example.journeyMap.shown("meridian_client").getFirst().getShapeProperties().getFillOpacity(), 1e-6);

        edit(file, "showTerritoryOverlay = true", "showTerritoryOverlay = false");
        example.reloadConfig();
        assertEquals(List.of(), example.journeyMap.shown("meridian_client"));
    }
}
