// Stand-in for JEI's global gui handler (mezz.jei.api.gui.handlers.IGlobalGuiHandler): areas of any screen that JEI keeps clear of.
package mezz.jei.api.gui.handlers;

import java.util.Collection;
import java.util.List;

import net.minecraft.client.renderer.Rect2i;

public interface IGlobalGuiHandler {
    default Collection<Rect2i> getGuiExtraAreas() {
        return List.of();
    }
}
