// Stand-in for ModernUI's Minecraft API (icyllis.modernui.mc.MuiModApi): makes the screen that shows a fragment over a menu.
package icyllis.modernui.mc;

import icyllis.modernui.fragment.Fragment;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MuiModApi {
    private static final MuiModApi INSTANCE = new MuiModApi();

    private MuiModApi() {
    }

    public static MuiModApi get() {
        return INSTANCE;
    }

    public <T extends AbstractContainerMenu> Screen createMenuScreen(Fragment fragment, ScreenCallback callback, T menu,
                                                                     Inventory inventory, Component title) {
        return new MenuScreen<>(menu, inventory, title, fragment, callback);
    }
}
