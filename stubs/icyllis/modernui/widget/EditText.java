// Stand-in for ModernUI's EditText (icyllis.modernui.widget.EditText): a text field; setText is what the user typed.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;

public class EditText extends TextView {
    public EditText(Context context) {
        super(context);
    }
}
