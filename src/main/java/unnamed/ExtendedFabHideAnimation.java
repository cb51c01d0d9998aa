/*
 * Drives the hide animation of an ExtendedFloatingActionButton. It supplies the hide motion spec
 * and decides from visibility and the button's field u whether animating is needed. Through the
 * shared tracker it keeps at most one running animator recorded. At the end it resets u to 0 and
 * sets the button GONE unless wasCancelled is set.
 */
package unnamed;

import android.animation.Animator;

import com.google.android.material.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ExtendedFabHideAnimation extends AnimatorStateHandler {
    public boolean wasCancelled;
    public final ExtendedFloatingActionButton fab;

    public ExtendedFabHideAnimation(ExtendedFloatingActionButton button, MultiListenerAdapter adapter) {
        super(button, adapter);
        this.fab = button;
    }

    @Override
    public final int getMotionSpecResId() {
        return R.animator.mtrl_extended_fab_hide_motion_spec;
    }

    @Override
    public final boolean isAnimationNeeded() {
        int j = ExtendedFloatingActionButton.J;
        ExtendedFloatingActionButton button = this.fab;
        // A VISIBLE button needs the animation only when u is 1. Otherwise it is needed whenever u
        // is not 2.
        if(button.getVisibility() == 0) {
            return button.u == 1;
        }
        return button.u != 2;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        MultiListenerAdapter adapter = this.tracker;
        // Any animator still recorded in the tracker is cancelled before the new one replaces it,
        // so two animations never stay recorded together.
        Animator previous = (Animator) adapter.currentAnimator;
        if(previous != null) {
            previous.cancel();
        }
        adapter.currentAnimator = animator;
        this.wasCancelled = false;
        ExtendedFloatingActionButton button = this.fab;
        // The button is forced VISIBLE and u set to 1 for the duration, even if it was hidden
        // before.
        button.setVisibility(0);
        button.u = 1;
    }

    @Override
    public final void onEnd() {
        this.tracker.currentAnimator = null;
        ExtendedFloatingActionButton button = this.fab;
        button.u = 0;
        // GONE is applied only when wasCancelled is still false. Since onStart sets it true, an
        // end that follows onStart with no later onAnimationStart leaves the button visible.
        if(!this.wasCancelled) {
            button.setVisibility(8);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.wasCancelled = true;
    }

    @Override
    public final void performNow() {
        // The no-animation path sets the button GONE directly without touching u or the tracker.
        this.fab.setVisibility(8);
    }
}
