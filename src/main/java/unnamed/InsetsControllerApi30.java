/*
 * Drives system bar visibility and appearance through a WindowInsetsController. When built from a
 * Window, it also mirrors appearance changes onto the decor view's legacy system UI visibility
 * bits. IME requests go to the delegate's keyboard controller, and the other types go to the
 * insets controller. The window field is set by the Window constructor; with the controller-only
 * constructor it starts null and the legacy paths are skipped.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public class InsetsControllerApi30 extends SelectionCalculator {
   public Window window;
   public final WindowInsetsController insetsController;
   public final MultiTypeDelegate callback;

   @Override
   public final void show(int types) {
      // the IME type (8) is shown through the keyboard controller
      if ((types & 8) != 0) {
         ((ImeController)this.callback.impl).show();
      }

      // Masking with -9 clears bit 8 before forwarding, so a types value of 11 reaches the insets
      // controller as 3.
      this.insetsController.show(types & -9);
   }

   @Override
   public boolean isAppearanceLightStatusBars() {
      InsetsControllerChecks.verify(this.insetsController);
      // Reads bit 8 of the current system bars appearance mask after InsetsControllerChecks.verify
      // has run on the controller.
      return (this.insetsController.getSystemBarsAppearance() & 8) != 0;
   }

   public InsetsControllerApi30(WindowInsetsController insetsController, MultiTypeDelegate callback) {
      this.insetsController = insetsController;
      this.callback = callback;
   }

   @Override
   public void showTransientBarsBySwipe() {
      Window window = this.window;
      if (window != null) {
         // With a window, the legacy path tags the decor view, clears flag 2048 and sets flag
         // 4096. Without a window, the controller's swipe behaviour call is used instead.
         window.getDecorView().setTag(356039078, Integer.valueOf(2));
         this.clearSystemUiFlags(2048);
         this.addSystemUiFlags(4096);
      } else {
         InsetsControllerCalls.setSwipeBehavior(this.insetsController);
      }

   }

   @Override
   public final void hide(int types) {
      // the IME type (8) is hidden through the keyboard controller
      if ((types & 8) != 0) {
         ((ImeController)this.callback.impl).hide();
      }

      this.insetsController.hide(types & -9);
   }

   public final void addSystemUiFlags(int flags) {
      View decorView = this.window.getDecorView();
      // A read-modify-write that keeps every other visibility bit. It needs a non-null window,
      // which each caller here checks first.
      decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
   }

   /**
    * The counterpart of addSystemUiFlags: it clears only the given bits and has the same non-null
    * window requirement.
    */
   public final void clearSystemUiFlags(int flags) {
      View decorView = this.window.getDecorView();
      decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flags);
   }

   @Override
   public final void setAppearanceLightStatusBars(boolean light) {
      Window window = this.window;
      if (light) {
         if (window != null) {
            // The legacy bit 8192 is updated only when a window exists, while the insets
            // controller call runs in both cases.
            this.addSystemUiFlags(8192);
         }

         InsetsControllerCalls.setLightStatusBars(this.insetsController);
      } else {
         if (window != null) {
            this.clearSystemUiFlags(8192);
         }

         InsetsControllerCalls.clearLightStatusBars(this.insetsController);
      }

   }

   @Override
   public final void setAppearanceLightNavigationBars(boolean light) {
      Window window = this.window;
      if (light) {
         if (window != null) {
            // Same pattern as for the status bars, using legacy bit 16.
            this.addSystemUiFlags(16);
         }

         InsetsControllerCalls.setLightNavigationBars(this.insetsController);
      } else {
         if (window != null) {
            this.clearSystemUiFlags(16);
         }

         InsetsControllerCalls.clearLightNavigationBars(this.insetsController);
      }

   }

   public InsetsControllerApi30(Window window, MultiTypeDelegate callback) {
      // getInsetsController runs before the window is stored, so a null window throws
      // NullPointerException here.
      this(window.getInsetsController(), callback);
      this.window = window;
   }
}
