// Stand-in for ModernUI's ScrollView (icyllis.modernui.widget.ScrollView): a frame that scrolls its one child vertically; nothing scrolls here.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;

public class ScrollView extends FrameLayout {
    private boolean fillViewport;

    public ScrollView(Context context) {
        super(context);
    }

    public void setFillViewport(boolean fillViewport) {
        this.fillViewport = fillViewport;
    }

    public boolean isFillViewport() {
        return fillViewport;
    }
}
