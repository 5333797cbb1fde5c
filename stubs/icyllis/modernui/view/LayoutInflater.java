// Stand-in for ModernUI's LayoutInflater (icyllis.modernui.view.LayoutInflater): handed to fragments; nothing is inflated from resources here.
package icyllis.modernui.view;

public class LayoutInflater {
}
