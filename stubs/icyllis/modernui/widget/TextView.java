// Stand-in for ModernUI's TextView (icyllis.modernui.widget.TextView): keeps its text, hint, colour, size and line settings,
// and tells its text watchers when setText changes the text.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;
import icyllis.modernui.text.Editable;
import icyllis.modernui.text.TextWatcher;
import icyllis.modernui.view.View;

import java.util.ArrayList;
import java.util.List;

public class TextView extends View {
    private CharSequence text = "";
    private CharSequence hint = "";
    private int textColor = 0xFFFFFFFF;
    private float textSize = 14.0F;
    private int gravity;
    private boolean singleLine;
    private int minLines = 1;
    private final List<TextWatcher> watchers = new ArrayList<>();

    public TextView(Context context) {
        super(context);
    }

    public void setText(CharSequence text) {
        CharSequence before = this.text;
        CharSequence after = text == null ? "" : text;
        watchers.forEach(watcher -> watcher.beforeTextChanged(before, 0, before.length(), after.length()));
        this.text = after;
        watchers.forEach(watcher -> watcher.onTextChanged(after, 0, before.length(), after.length()));
        Editable changed = new Changed(after.toString());
        watchers.forEach(watcher -> watcher.afterTextChanged(changed));
    }

    public void addTextChangedListener(TextWatcher watcher) {
        watchers.add(watcher);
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

    /**
     * afterTextChanged gets a fresh read-only copy of the new text in this stub, whereas an
     * EditText in ModernUI hands watchers its own Editable.
     */
    private record Changed(String value) implements Editable {
        @Override
        public int length() {
            return value.length();
        }

        @Override
        public char charAt(int index) {
            return value.charAt(index);
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return value.subSequence(start, end);
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
