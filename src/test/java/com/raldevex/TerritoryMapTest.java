/*
 * Sends territory overlay snapshots to the client and checks what the map draws: only provinces of
 * the client's dimension, with unclaimed ones left out, and each state with its own colours,
 * opacities, stroke and draw order. A logout clears both the stored overlays and the map, and a
 * truncated packet keeps the overlays decoded before the cut. The example boots once and
 * reconnects before each test; map() reads the polygons example.journeyMap reports as shown under
 * "meridian_client".
 */
package com.raldevex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldevex.example.MeridianExample;
import com.raldevex.integration.journeymap.JourneyMapIntegrationController;
import com.raldevex.network.TerritoryOverlaySnapshotPayload;
import com.raldevex.territory.TerritoryOverlayDto;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import journeymap.api.v2.client.display.PolygonOverlay;
import journeymap.api.v2.client.model.ShapeProperties;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TerritoryMapTest {
    private static final String OVERWORLD = "minecraft:overworld";
    /**
     * Kept from boot because map() needs its journeyMap.
     */
    private static MeridianExample example;

    @BeforeAll
    static void boot() throws Exception {
        example = MeridianExample.boot(Files.createTempDirectory("meridian"));
    }

    @BeforeEach
    void login() {
        Minecraft.getInstance().disconnect();
        MeridianExample.login();
    }

    private static List<PolygonOverlay> map() {
        return example.journeyMap.shown("meridian_client");
    }

    private static List<String> labels() {
        return map().stream().map(PolygonOverlay::getLabel).toList();
    }

    /**
     * Colours, stroke width and display order are compared as one list, so a failure shows all
     * four; opacities are doubles and use a 1e-6 tolerance. Text colour, group name and dimension
     * are the same for every drawn province.
     */
    private static void assertDrawn(PolygonOverlay overlay, String title, int fill, double fillOpacity, int stroke, double strokeOpacity,
                                    int strokeWidth, int displayOrder) {
        ShapeProperties shape = overlay.getShapeProperties();
        assertEquals(title, overlay.getTitle());
        assertEquals(List.of(fill, stroke, strokeWidth, displayOrder),
                List.of(shape.getFillColor(), shape.getStrokeColor(), (int) shape.getStrokeWidth(), overlay.getDisplayOrder()), title);
        assertEquals(fillOpacity, shape.getFillOpacity(), 1e-6, title);
        assertEquals(strokeOpacity, shape.getStrokeOpacity(), 1e-6, title);
        assertEquals(0xF7F3E8, overlay.getTextProperties().getColor(), title);
        assertEquals("Meridian Territory", overlay.getOverlayGroupName(), title);
        assertEquals(Level.OVERWORLD, overlay.getDimension(), title);
    }

    @Test
    void aSnapshotDrawsEachClaimedContestedOrInfluencedProvinceOfTheClientsDimension() {
        MeridianExample.receive(new TerritoryOverlaySnapshotPayload(OVERWORLD, ServerMenus.provinces(OVERWORLD)));
        // assertDrawn expects Level.OVERWORLD, so the nether snapshot must neither add nor replace
        // polygons.
        MeridianExample.receive(new TerritoryOverlaySnapshotPayload("minecraft:the_nether", ServerMenus.provinces("minecraft:the_nether")));

        // Wild Reach, the unclaimed province, is missing; labels end in "L" and the level, or in
        // "Influence" for the influenced one.
        assertEquals(List.of("Vell Heartland L3", "Ostmark Ford L2", "Greywater Marsh Influence"), labels());
        List<PolygonOverlay> map = map();
        // Titles are built from the row: "FARMLAND" becomes "Farmland", the Core line appears only
        // when core coordinates are set, and the Influence line is left out when influence is
        // "None". Ostmark Ford, contested, adds a warning line and draws widest and on top at
        // order 300, above 250 for claimed and 150 for influenced.
        assertDrawn(map.get(0), "Vell Heartland - Level 3\nState: Claimed | Type: Farmland\nUpkeep: Paid\nTime Until Decay: 3d 4h\nCore: 64, 70, 0",
                0x3366CC, 0.217, 0x214284, 0.55, 2, 250);
        assertDrawn(map.get(1), "Ostmark Ford - Level 2\nState: Contested | Type: River Crossing\nUpkeep: Overdue\nTime Until Decay: 1h"
                + "\nWarning: Contested province\nInfluence: Kingdom of Vell 40%", 0xD65C3D, 0.45, 0xD9694C, 1.0, 4, 300);
        assertDrawn(map.get(2), "Greywater Marsh - Level 0\nState: Influenced | Type: Wetland\nUpkeep: None\nTime Until Decay: -"
                + "\nInfluence: Kingdom of Vell 60%", 0x7093DB, 0.1575, 0x214284, 0.2975, 1, 150);
        // Bounds 0..127 by -64..63 become corners at the far block edges, 128 and 64, at y 64, in
        // this order.
        assertEquals(List.of(new BlockPos(0, 64, 64), new BlockPos(128, 64, 64), new BlockPos(128, 64, -64), new BlockPos(0, 64, -64)),
                map.get(0).getOuterArea().getPoints());
    }

    @Test
    void loggingOutClearsTheStoredOverlaysAndTheMap() {
        MeridianExample.receive(new TerritoryOverlaySnapshotPayload(OVERWORLD, ServerMenus.provinces(OVERWORLD)));
        // Three, not four: the unclaimed province is not drawn.
        assertEquals(3, map().size());

        Minecraft.getInstance().disconnect();
        // Disconnecting empties both the map and the controller's stored overlays.
        assertEquals(List.of(), map());
        assertEquals(List.of(), JourneyMapIntegrationController.overlaysForDimension(OVERWORLD));
    }

    @Test
    void aSnapshotCutInsideAnOverlayKeepsTheOverlaysBeforeIt() {
        List<TerritoryOverlayDto> provinces = ServerMenus.provinces(OVERWORLD);
        byte[] whole = NetworkRegistry.encode(new TerritoryOverlaySnapshotPayload(OVERWORLD, provinces), PacketFlow.CLIENTBOUND);
        // Encoding only the first two rows gives the byte length they take; cutting the full
        // encoding four bytes past that ends the data inside the third overlay.
        int firstTwo = NetworkRegistry.encode(new TerritoryOverlaySnapshotPayload(OVERWORLD, provinces.subList(0, 2)), PacketFlow.CLIENTBOUND).length;

        // The raw bytes go through the connection's custom payload handler under the snapshot type
        // id, so decoding runs on the truncated data.
        Minecraft.getInstance().getConnection().handleCustomPayload(TerritoryOverlaySnapshotPayload.TYPE.id(), Arrays.copyOf(whole, firstTwo + 4));
        // The two complete overlays are kept and drawn; the partial third is dropped.
        assertEquals(provinces.subList(0, 2), JourneyMapIntegrationController.overlaysForDimension(OVERWORLD));
        assertEquals(List.of("Vell Heartland L3", "Ostmark Ford L2"), labels());
    }
}
