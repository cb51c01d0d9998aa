/*
 * Animator and transition listener that hands a target visibility for a view to eh2.c when a
 * forward animation ends. While the animation runs, it passes true and later false to yH.H for the
 * view's parent. Once onAnimationCancel has set cancelled, the end callbacks and the a and d
 * callbacks no longer touch the view, though the parent step still runs.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;

public final class TransitionVisibilityListener extends AnimatorListenerAdapter implements h92 {
    /**
     * Holds the last value passed to yH.H. It starts false, so the constructor's call with true
     * always goes through.
     */
    public boolean visibilityApplied;
    public boolean cancelled = false;
    public final View view;
    public final int finalVisibility;
    public final ViewGroup parent;
    public final boolean transitionEnabled;

    public TransitionVisibilityListener(View view, int visibility) {
        this.view = view;
        this.finalVisibility = visibility;
        // The parent is read once. A parentless view leaves it null, so every parent step is
        // skipped; a parent that is not a ViewGroup makes this cast throw.
        this.parent = (ViewGroup) view.getParent();
        this.transitionEnabled = true;
        setParentVisibility(true);
    }

    @Override
    public final void e(Transition transition) {
    }

    @Override
    public final void f(Transition transition) {
        transition.B(this);
    }

    @Override
    public final void g(Transition transition) {
    }

    @Override
    public final void a() {
        // Passes false for the parent and reapplies finalVisibility, whereas d passes true and 0,
        // which is View.VISIBLE.
        setParentVisibility(false);
        if (!this.cancelled) {
            eh2.c(this.finalVisibility, this.view);
        }
    }

    @Override
    public final void d() {
        setParentVisibility(true);
        if (!this.cancelled) {
            eh2.c(0, this.view);
        }
    }

    public final void setParentVisibility(boolean visible) {
        // Skips the call when the value is unchanged, so repeated true or false calls reach yH.H
        // only once each.
        if (this.transitionEnabled && this.visibilityApplied != visible) {
            ViewGroup viewGroup = this.parent;
            if (viewGroup != null) {
                this.visibilityApplied = visible;
                yH.H(viewGroup, visible);
            }
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The parent step with false runs even after a cancel, so the parent is never left at
        // true.
        if (!this.cancelled) {
            View view = this.view;
            eh2.c(this.finalVisibility, view);
            ViewGroup viewGroup = this.parent;
            if (viewGroup != null) {
                viewGroup.invalidate();
            }
        }
        setParentVisibility(false);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator, boolean isReverse) {
        // A reverse start first hands 0 (View.VISIBLE) to eh2.c and invalidates the parent.
        if (isReverse) {
            eh2.c(0, this.view);
            ViewGroup viewGroup = this.parent;
            if (viewGroup != null) {
                viewGroup.invalidate();
            }
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean isReverse) {
        // A reverse end does nothing; only a forward end applies finalVisibility and passes false
        // for the parent.
        if (!isReverse) {
            if (!this.cancelled) {
                View view = this.view;
                eh2.c(this.finalVisibility, view);
                ViewGroup viewGroup = this.parent;
                if (viewGroup != null) {
                    viewGroup.invalidate();
                }
            }
            setParentVisibility(false);
        }
    }
}
