/*
 * Forwards touches that start inside a bounds rectangle to a delegate view and remembers the press
 * until an up or cancel. While pressed, moves and ups go to the view. A position outside the
 * slop-widened bounds is passed through, offset by extraBounds' top-left corner. A position inside
 * the slop bounds but off extraBounds is pinned to the view's centre.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public final class ExpandedTouchDelegate extends TouchDelegate {
   public final View delegateView;
   public boolean pressed;
   public final int slop;
   public final Rect bounds;
   public final Rect slopBounds;
   public final Rect extraBounds;

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      int x = (int)event.getX();
      int y = (int)event.getY();
      int action = event.getAction();
      boolean delegate = true;
      boolean withinSlop = true;
      // Any action other than down, up, move and cancel is never forwarded.
      if (action != MotionEvent.ACTION_DOWN) {
         if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_MOVE) {
            if (action != MotionEvent.ACTION_CANCEL) {
               delegate = false;
            } else {
               // Cancel is forwarded only if a press was active, and it always clears the pressed
               // state.
               delegate = this.pressed;
               this.pressed = false;
            }
         } else {
            delegate = this.pressed;
            // Leaving the slop rectangle keeps the event flowing, so the view still gets the real
            // offset position and can react to the drag-out itself.
            if (delegate && !this.slopBounds.contains(x, y)) {
               withinSlop = false;
            }
         }
      } else if (this.bounds.contains(x, y)) {
         // A down inside bounds starts tracking; a down elsewhere is dropped and leaves the
         // pressed state as it was.
         this.pressed = true;
      } else {
         delegate = false;
      }

      if (delegate) {
         Rect extra = this.extraBounds;
         View view = this.delegateView;
         if (withinSlop && !extra.contains(x, y)) {
            // A 100x40 view, for example, receives the event at (50,20), inside its own area.
            event.setLocation((float)(view.getWidth() / 2), (float)(view.getHeight() / 2));
         } else {
            event.setLocation((float)(x - extra.left), (float)(y - extra.top));
         }

         return view.dispatchTouchEvent(event);
      }

      return false;
   }

   public ExpandedTouchDelegate(View view, Rect bounds, Rect extraBounds) {
      super(bounds, view);
      this.slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
      this.bounds = new Rect();
      this.slopBounds = new Rect();
      this.extraBounds = new Rect();
      this.bounds.set(bounds);
      this.slopBounds.set(bounds);
      Rect slopRect = this.slopBounds;
      // A negative inset grows the rectangle by the touch slop on every side, e.g. slop 8 turns
      // (10,10,50,50) into (2,2,58,58).
      int inset = -this.slop;
      slopRect.inset(inset, inset);
      this.extraBounds.set(extraBounds);
      this.delegateView = view;
   }
}
