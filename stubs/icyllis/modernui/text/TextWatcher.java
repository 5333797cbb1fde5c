// Stand-in for ModernUI's TextWatcher (icyllis.modernui.text.TextWatcher): told by a text view before, while and after its
// text changes.
package icyllis.modernui.text;

public interface TextWatcher {
    void beforeTextChanged(CharSequence text, int start, int count, int after);

    void onTextChanged(CharSequence text, int start, int before, int count);

    void afterTextChanged(Editable text);
}
