// Stand-in for ModernUI's ScreenCallback (icyllis.modernui.mc.ScreenCallback): a screen's answers on back keys and closing.
package icyllis.modernui.mc;

import icyllis.modernui.view.KeyEvent;

public interface ScreenCallback {
    default boolean isBackKey(int keyCode, KeyEvent event) {
        return keyCode == 256;
    }

    default boolean shouldClose() {
        return true;
    }
}
