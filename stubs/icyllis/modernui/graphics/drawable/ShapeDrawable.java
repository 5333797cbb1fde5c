// Stand-in for ModernUI's ShapeDrawable (icyllis.modernui.graphics.drawable.ShapeDrawable): keeps its fill colour, corner radius and stroke.
package icyllis.modernui.graphics.drawable;

public class ShapeDrawable extends Drawable {
    private int color;
    private float cornerRadius;
    private int strokeWidth;
    private int strokeColor;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setStroke(int width, int color) {
        this.strokeWidth = width;
        this.strokeColor = color;
    }
}
