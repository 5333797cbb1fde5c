// Stand-in for ModernUI's menu screen (icyllis.modernui.mc.MenuScreen): on init it attaches the fragment and keeps the view
// it creates; key presses go to the ScreenCallback first. Nothing is drawn.
package icyllis.modernui.mc;

import icyllis.modernui.core.Context;
import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.view.KeyEvent;
import icyllis.modernui.view.LayoutInflater;
import icyllis.modernui.view.View;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MenuScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    private final Fragment fragment;
    private final ScreenCallback callback;
    private View contentView;

    MenuScreen(T menu, Inventory inventory, Component title, Fragment fragment, ScreenCallback callback) {
        super(menu, inventory, title);
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    protected void init() {
        if (contentView == null) {
            fragment.onAttach(new Context((float) minecraft.getWindow().getGuiScale()));
            contentView = fragment.onCreateView(new LayoutInflater(), null, null);
        }
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * This stub handles only the back key and reports every key press as handled; ModernUI's own
     * screen passes key events on to the fragment's views.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (callback.isBackKey(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) && callback.shouldClose()) {
            onClose();
        }
        return true;
    }
}
