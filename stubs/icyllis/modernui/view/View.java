// Stand-in for ModernUI's View (icyllis.modernui.view.View): a node of the view tree with its layout params, state and
// click listener. A click is the user's click: a disabled view ignores it. Nothing is drawn.
package icyllis.modernui.view;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.Drawable;

public class View {
    public static final int VISIBLE = 0;
    public static final int GONE = 8;

    private final Context context;
    ViewGroup parent;
    private ViewGroup.LayoutParams layoutParams;
    private OnClickListener onClickListener;
    private boolean enabled = true;
    private boolean selected;
    private int visibility = VISIBLE;
    private Drawable background;
    private final int[] padding = new int[4];

    public View(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    public final int dp(float value) {
        return Math.round(value * context.getDensity());
    }

    public final ViewGroup getParent() {
        return parent;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        this.layoutParams = params;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public boolean hasOnClickListeners() {
        return onClickListener != null;
    }

    public boolean performClick() {
        // This stub ignores the click when the view is disabled or not VISIBLE. ModernUI, like
        // Android, calls a set listener whatever the view's enabled or visibility state.
        if (!enabled || visibility != VISIBLE || onClickListener == null) {
            return false;
        }
        onClickListener.onClick(this);
        return true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public interface OnClickListener {
        void onClick(View view);
    }
}
