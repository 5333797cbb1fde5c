// Stand-in for ModernUI's Drawable (icyllis.modernui.graphics.drawable.Drawable): something a view is painted with; nothing is drawn.
package icyllis.modernui.graphics.drawable;

public abstract class Drawable {
}
