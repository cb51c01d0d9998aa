/*
 * Contract for a view that draws a circular reveal: callers set or read the reveal info, overlay
 * drawable and scrim color, draw the reveal onto a canvas, and invalidate or clear its state.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;

public interface CircularRevealDelegate {
   void invalidateReveal();

   RevealInfo getRevealInfo();

   boolean isRevealComplete();

   void drawCircularReveal(Canvas canvas);

   void clearRevealState();

   void setRevealInfo(RevealInfo info);

   void setCircularRevealOverlayDrawable(Drawable drawable);

   int getCircularRevealScrimColor();

   void setCircularRevealScrimColor(int color);
}
