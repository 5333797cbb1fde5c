/*
 * NeoForge screen event handlers for container screens whose menu class is in the
 * com.raldevex.menu package. After init and again before every frame they hide and disable widgets
 * labelled "Done", "Back to Game" or "Close". Left-clicks landing on such a widget are cancelled
 * before the screen handles them.
 */
package com.raldevex.client.modernui;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.neoforged.neoforge.client.event.ScreenEvent;

public final class ModernMenuScreenGuards {
   private ModernMenuScreenGuards() {
   }

   public static void onScreenInit(ScreenEvent.Init.Post event) {
      if (isMeridianMenuScreen(event.getScreen())) {
         hideGeneratedCloseControls(event.getScreen());
      }
   }

   /**
    * Repeating the hide before every frame also covers matching widgets added after init.
    */
   public static void onScreenRenderPre(ScreenEvent.Render.Pre event) {
      if (isMeridianMenuScreen(event.getScreen())) {
         hideGeneratedCloseControls(event.getScreen());
      }
   }

   /**
    * Button 0 is the left mouse button; other buttons pass through.
    */
   public static void onMouseButtonPressed(ScreenEvent.MouseButtonPressed.Pre event) {
      if (event.getButton() == 0 && isMeridianMenuScreen(event.getScreen())) {
         for (GuiEventListener listener : event.getScreen().children()) {
            if (listener instanceof AbstractWidget widget
               && isGeneratedCloseLabel(widget.getMessage().getString())
               && widget.isMouseOver(event.getMouseX(), event.getMouseY())) {
               // Cancelling the Pre event keeps the screen from handling this click; the loop
               // stops at the first matching widget.
               event.setCanceled(true);
               return;
            }
         }
      }
   }

   // Hides and disables the close buttons added to menu screens, identified by their label text.
   private static void hideGeneratedCloseControls(Screen screen) {
      for (GuiEventListener listener : screen.children()) {
         if (listener instanceof AbstractWidget widget && isGeneratedCloseLabel(widget.getMessage().getString())) {
            widget.active = false;
            widget.visible = false;
         }
      }
   }

   /**
    * Matching is by the package of the menu's class name, so any menu class under
    * com.raldevex.menu qualifies.
    */
   private static boolean isMeridianMenuScreen(Screen screen) {
      return screen instanceof MenuAccess<?> menuAccess && menuAccess.getMenu().getClass().getName().startsWith("com.raldevex.menu.");
   }

   /**
    * Exact, case-sensitive match on the widget's plain text.
    */
   private static boolean isGeneratedCloseLabel(String label) {
      return "Done".equals(label) || "Back to Game".equals(label) || "Close".equals(label);
   }
}
