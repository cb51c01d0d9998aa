/*
 * Inset drawable that reports -1 as its minimum width and height and returns false from getPadding
 * without writing the rect, so the insets shrink the drawn content but add no padding to the host.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

public final class NoPaddingInsetDrawable extends InsetDrawable {
   public NoPaddingInsetDrawable(Drawable drawable, int insetLeft, int insetTop, int insetRight, int insetBottom) {
      super(drawable, insetLeft, insetTop, insetRight, insetBottom);
   }

   @Override
   public final int getMinimumHeight() {
      return -1;
   }

   @Override
   public final int getMinimumWidth() {
      return -1;
   }

   @Override
   public final boolean getPadding(Rect rect) {
      return false;
   }
}
