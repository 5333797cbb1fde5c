// Stand-in for JourneyMap's TextProperties (journeymap.api.v2.client.model.TextProperties): how an overlay's label is written, as it was set.
package journeymap.api.v2.client.model;

/**
 * Only color can be read back in this stub, while JourneyMap's TextProperties has a getter for
 * each setting.
 */
public class TextProperties {
    private int color;
    private float opacity;
    private int backgroundColor;
    private float backgroundOpacity;
    private boolean fontShadow;
    private float scale;
    private int offsetX;
    private int offsetY;

    public TextProperties setColor(int color) {
        this.color = color;
        return this;
    }

    public TextProperties setOpacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public TextProperties setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public TextProperties setBackgroundOpacity(float backgroundOpacity) {
        this.backgroundOpacity = backgroundOpacity;
        return this;
    }

    public TextProperties setFontShadow(boolean fontShadow) {
        this.fontShadow = fontShadow;
        return this;
    }

    public TextProperties setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public TextProperties setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public TextProperties setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public int getColor() {
        return color;
    }
}
