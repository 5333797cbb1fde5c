// Stand-in for ModernUI's Button (icyllis.modernui.widget.Button): a clickable text view.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;

public class Button extends TextView {
    public Button(Context context) {
        super(context);
    }
}
