// Stand-in for JourneyMap's ShapeProperties (journeymap.api.v2.client.model.ShapeProperties): a shape's fill and stroke as they were set.
package journeymap.api.v2.client.model;

public class ShapeProperties {
    private int fillColor;
    private float fillOpacity;
    private int strokeColor;
    private float strokeOpacity;
    private float strokeWidth;

    public ShapeProperties setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public ShapeProperties setFillOpacity(float fillOpacity) {
        this.fillOpacity = fillOpacity;
        return this;
    }

    public ShapeProperties setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public ShapeProperties setStrokeOpacity(float strokeOpacity) {
        this.strokeOpacity = strokeOpacity;
        return this;
    }

    public ShapeProperties setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getFillOpacity() {
        return fillOpacity;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeOpacity() {
        return strokeOpacity;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
