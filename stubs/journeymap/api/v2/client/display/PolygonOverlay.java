// Stand-in for JourneyMap's PolygonOverlay (journeymap.api.v2.client.display.PolygonOverlay): a polygon for one mod in one
// dimension, with its shape, title, label, text, group and display order as they were set.
package journeymap.api.v2.client.display;

import journeymap.api.v2.client.model.MapPolygon;
import journeymap.api.v2.client.model.ShapeProperties;
import journeymap.api.v2.client.model.TextProperties;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class PolygonOverlay {
    private final String modId;
    private final ResourceKey<Level> dimension;
    private final ShapeProperties shapeProperties;
    private final MapPolygon outerArea;
    private String title;
    private String label;
    private TextProperties textProperties;
    private String overlayGroupName;
    private int displayOrder;

    public PolygonOverlay(String modId, ResourceKey<Level> dimension, ShapeProperties shapeProperties, MapPolygon outerArea) {
        this.modId = modId;
        this.dimension = dimension;
        this.shapeProperties = shapeProperties;
        this.outerArea = outerArea;
    }

    public PolygonOverlay setTitle(String title) {
        this.title = title;
        return this;
    }

    public PolygonOverlay setLabel(String label) {
        this.label = label;
        return this;
    }

    public PolygonOverlay setTextProperties(TextProperties textProperties) {
        this.textProperties = textProperties;
        return this;
    }

    public PolygonOverlay setOverlayGroupName(String overlayGroupName) {
        this.overlayGroupName = overlayGroupName;
        return this;
    }

    public PolygonOverlay setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
        return this;
    }

    public String getModId() {
        return modId;
    }

    public ResourceKey<Level> getDimension() {
        return dimension;
    }

    public ShapeProperties getShapeProperties() {
        return shapeProperties;
    }

    public MapPolygon getOuterArea() {
        return outerArea;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public TextProperties getTextProperties() {
        return textProperties;
    }

    public String getOverlayGroupName() {
        return overlayGroupName;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }
}
