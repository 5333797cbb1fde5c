/*
 * Supplies Modern UI screen callbacks: one shared instance with no back handlers, and per-screen
 * instances that carry them. Pressing Escape queues a container close on the client thread and
 * does not report a back key. shouldClose runs the back handlers in order until one returns true,
 * and returns false in every case, so the screen closes only through the queued close.
 */
package com.raldevex.client.modernui;

import icyllis.modernui.mc.ScreenCallback;
import icyllis.modernui.view.KeyEvent;

import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;

final class ModernMenuCallbacks {
   /**
    * Returned by standard() to every caller.
    */
   private static final ScreenCallback DEFAULT = new Callback();

   private ModernMenuCallbacks() {
   }

   static ScreenCallback standard() {
      return DEFAULT;
   }

   static ScreenCallback withBackHandlers(BooleanSupplier... backHandlers) {
      return new Callback(backHandlers);
   }

   private static final class Callback implements ScreenCallback {
      private final BooleanSupplier[] backHandlers;
      private boolean closeQueued;

      private Callback(BooleanSupplier... backHandlers) {
         // A null array becomes an empty one so shouldClose can loop without a check.
         this.backHandlers = backHandlers == null ? new BooleanSupplier[0] : backHandlers;
      }

      // Escape key-down closes the container on the next client tick instead of letting the screen handle it.
      public boolean isBackKey(int keyCode, KeyEvent event) {
         if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == 256) {
            this.queueContainerClose();
         }
         return false;
      }

      public boolean shouldClose() {
         // Null handlers are skipped; a handler that returns true stops the loop, so later
         // handlers are not asked.
         for (BooleanSupplier backHandler : this.backHandlers) {
            if (backHandler != null && backHandler.getAsBoolean()) {
               return false;
            }
         }

         return false;
      }

      public boolean isPauseScreen() {
         return false;
      }

      public boolean hasDefaultBackground() {
         return true;
      }

      public boolean shouldBlurBackground() {
         return true;
      }

      /**
       * closeQueued stops repeated key-down events from queueing several closes before the first
       * queued task runs.
       */
      private void queueContainerClose() {
         if (!this.closeQueued) {
            this.closeQueued = true;
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.tell(() -> {
               this.closeQueued = false;
               // Without a player there is no container to close, so the screen is simply removed.
               if (minecraft.player != null) {
                  minecraft.player.closeContainer();
               } else {
                  minecraft.setScreen(null);
               }
            });
         }
      }
   }
}
