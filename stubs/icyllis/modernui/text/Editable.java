// Stand-in for ModernUI's Editable (icyllis.modernui.text.Editable): the changeable text of a field.
package icyllis.modernui.text;

/**
 * This stub has no editing methods, unlike ModernUI's Editable, which adds append, replace, insert
 * and delete.
 */
public interface Editable extends CharSequence {
}
