// Stand-in for ModernUI's Gravity (icyllis.modernui.view.Gravity): placement flags, with Android's values.
package icyllis.modernui.view;

public final class Gravity {
    public static final int CENTER_HORIZONTAL = 1;
    public static final int CENTER_VERTICAL = 16;
    public static final int CENTER = CENTER_VERTICAL | CENTER_HORIZONTAL;
    public static final int START = 8388611;
    public static final int END = 8388613;

    private Gravity() {
    }
}
