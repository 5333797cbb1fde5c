// Stand-in for ModernUI's TextView (icyllis.modernui.widget.TextView): keeps its text, hint, colour, size and line settings.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.View;

public class TextView extends View {
    private CharSequence text = "";
    private CharSequence hint = "";
    private int textColor = 0xFFFFFFFF;
    private float textSize = 14.0F;
    private int gravity;
    private boolean singleLine;
    private int minLines = 1;

    public TextView(Context context) {
        super(context);
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
    }

    public CharSequence getText() {
        return text;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint == null ? "" : hint;
    }

    public CharSequence getHint() {
        return hint;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getCurrentTextColor() {
        return textColor;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setMinLines(int minLines) {
        this.minLines = minLines;
    }

    public int getMinLines() {
        return minLines;
    }
}
