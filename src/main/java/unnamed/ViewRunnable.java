/*
 * Runnable holding a view, a data object and two ints, with its action chosen by kind. Kind 0
 * scrolls a StickyNestedScrollView to the top of a TextView line, less the padding. Any other kind
 * passes a Bitmap, both ints and an ImageView to an external image helper.
 */
package unnamed;

import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2New;
import ai.fenribex.grammargpt.core.ui.view.StickyNestedScrollView;

import android.graphics.Bitmap;
import android.text.Layout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewRunnable implements Runnable {
   public final int kind;
   public final Object data;
   public final int startOffset;
   public final int padding;
   public final View target;

   public ViewRunnable(Object data, int startOffset, int padding, View target, int kind) {
      this.kind = kind;
      this.data = data;
      this.startOffset = startOffset;
      this.padding = padding;
      this.target = target;
   }

   @Override
   public final void run() {
      View target = this.target;
      int padding = this.padding;
      int startOffset = this.startOffset;
      Object data = this.data;

      switch (this.kind) {
         case 0:
            // ensures FeatureInputViewV2New is initialized
            int initMarker = FeatureInputViewV2New.initMarker;
            TextView textView = (TextView)data;
            Layout layout = textView.getLayout();
            // The layout is null until the text has been laid out, and in that case nothing
            // scrolls.
            if (layout != null) {
               int lineTop = layout.getLineTop(layout.getLineForOffset(startOffset));
               int scrollY = textView.getTop() + lineTop - padding;
               // Example: a TextView top of 40, a line top of 10 and a padding of 80 give -30,
               // which is clamped to 0 so the scroll target is never negative.
               if (scrollY < 0) {
                  scrollY = 0;
               }

               ((StickyNestedScrollView)target).scrollToY(scrollY);
            }
            return;
         default:
            // For this kind, data must be a Bitmap and target an ImageView, or the casts throw.
            com.mbridge.msdk.config.dynamic.utils.image.b.g((Bitmap)data, startOffset, padding, (ImageView)target);
            return;
      }
   }
}
