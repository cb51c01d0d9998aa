/*
 * Turns back-gesture progress into feedback for a view anchored to its left or right side. It uses
 * the view, backEvent, interpolator and durations inherited from BackAnimationHelper.
 * applyBackProgress stretches or squeezes the view from its anchored edge and counter-scales its
 * direct children. animateTranslationOut slides the view off past that edge, and resetScale
 * animates the scales back to 1.
 */
package unnamed;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.util.Property;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.R;

import java.util.WeakHashMap;

public final class SideContainerBackHelper extends BackAnimationHelper {
    public final float maxScaleXDistanceGrow;
    public final float maxScaleXDistanceShrink;
    public final float maxScaleYDistance;

    public SideContainerBackHelper(View view) {
        super(view);
        Resources resources = view.getResources();
        // getDimension yields pixels. applyBackProgress divides these by the current width or
        // height to get scale fractions.
        maxScaleXDistanceShrink = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
        maxScaleXDistanceGrow = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
        maxScaleYDistance = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }

    /**
     * Consumes the stored back event. It is cleared before the check, so with none stored nothing
     * animates and a second call does nothing. Otherwise the view's scaleX and scaleY, and each
     * direct child's scaleY, animate to 1 together over cancelDuration.
     */
    public final void resetScale() {
        BackEvent backEvent = this.backEvent;
        this.backEvent = null;
        if (backEvent == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        Property property = View.SCALE_X;
        float[] scaleValues = new float[1];
        scaleValues[0] = 1.0f;
        View view = this.view;
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, (Property<View, Float>) property, scaleValues), ObjectAnimator.ofFloat(view, (Property<View, Float>) View.SCALE_Y, 1.0f));
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                animatorSet.playTogether(ObjectAnimator.ofFloat(viewGroup.getChildAt(i), (Property<View, Float>) View.SCALE_Y, 1.0f));
            }
        }
        animatorSet.setDuration(cancelDuration);
        animatorSet.start();
    }

    public final void animateTranslationOut(BackEvent backEvent, int gravity, AnimatorListenerAdapter listenerAdapter, ValueAnimator.AnimatorUpdateListener updateListener) {
        // swipeEdge 0 is treated as the left edge. The flag goes to the reset listener added
        // below.
        boolean leftSwipeEdge = backEvent.swipeEdge == 0;
        float width = this.view.getWidth() * this.view.getScaleX();
        int margin = 0;
        // Passes when the resolved absolute gravity is LEFT (3). RIGHT (5) masks to 1 and fails,
        // so START in a right-to-left layout counts as right.
        boolean leftGravity = (Gravity.getAbsoluteGravity(gravity, this.view.getLayoutDirection()) & 3) == 3;
        View view = this.view;
        WeakHashMap weakHashMap = ViewTagStore.animatorMap;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            if (leftGravity) {
                margin = ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin;
            } else {
                margin = ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin;
            }
        }
        // Example: a width of 300 at scaleX 0.9, plus a 16 px margin on the anchored side, gives
        // 286. For left gravity this is negated to -286, so the view leaves the screen including
        // its margin.
        float translation = width + margin;
        // A left-anchored container slides out to the left.
        if (leftGravity) {
            translation = -translation;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.view, (Property<View, Float>) View.TRANSLATION_X, translation);
        if (updateListener != null) {
            animator.addUpdateListener(updateListener);
        }
        animator.setInterpolator(new StandardInterpolator(1));
        // Duration comes from AnimationMath.lerp between hideDurationMax and hideDurationMin at
        // the event's progress.
        animator.setDuration(AnimationMath.lerp(this.hideDurationMax, this.hideDurationMin, backEvent.progress));
        animator.addListener(new SideContainerResetListener(this, leftSwipeEdge, gravity));
        animator.addListener(listenerAdapter);
        animator.start();
    }

    public final void applyBackProgress(int gravity, float progress, boolean leftSwipeEdge) {
        float pivotX;
        float interpolation = this.interpolator.getInterpolation(progress);
        View view = this.view;
        WeakHashMap weakHashMap = ViewTagStore.animatorMap;
        boolean leftGravity = (Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & 3) == 3;
        // The view grows when the swipe starts on the side it is anchored to, and shrinks
        // otherwise.
        boolean growing = leftSwipeEdge == leftGravity;
        int width = this.view.getWidth();
        int height = this.view.getHeight();
        // A view that is not laid out yet has zero size. Returning here avoids dividing the
        // distances by zero.
        if (width <= 0 || height <= 0) {
            return;
        }
        float widthF = width;
        float shrinkFraction = this.maxScaleXDistanceShrink / widthF;
        // Example: a width of 400 and a 24 px grow distance give growFraction 0.06, the largest
        // scaleX gain handed to lerp.
        float growFraction = this.maxScaleXDistanceGrow / widthF;
        float scaleYFraction = this.maxScaleYDistance / height;
        this.view.setPivotX(leftGravity ? 0.0f : widthF);
        float scaleXDelta = AnimationMath.lerp(0.0f, growing ? growFraction : -shrinkFraction, interpolation);
        float scaleY = 1.0f - AnimationMath.lerp(0.0f, scaleYFraction, interpolation);
        this.view.setScaleX(scaleXDelta + 1.0f);
        this.view.setScaleY(scaleY);
        if (this.view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) this.view).getChildCount(); i++) {
                View childAt = ((ViewGroup) this.view).getChildAt(i);
                if (leftGravity) {
                    // Child pivots sit at the container's free edge and top, in the child's own
                    // coordinates. For left gravity, width - right + childWidth equals width -
                    // left.
                    int right = width - childAt.getRight();
                    pivotX = right + childAt.getWidth();
                } else {
                    pivotX = -childAt.getLeft();
                }
                childAt.setPivotX(pivotX);
                childAt.setPivotY(-childAt.getTop());
                float childScaleX = growing ? 1.0f - scaleXDelta : 1.0f;
                // Keeps the children's aspect ratio while the container is scaled.
                float childScaleY = 1.0f;
                if (scaleY != 0.0f) {
                    // Example: with scaleXDelta 0.06 and scaleY 0.95, childScaleX is 0.94 and
                    // childScaleY is 1.06 / 0.95 * 0.94 ≈ 1.049. On screen both axes come out near
                    // 0.996.
                    childScaleY = (scaleXDelta + 1.0f) / scaleY * childScaleX;
                }
                childAt.setScaleX(childScaleX);
                childAt.setScaleY(childScaleY);
            }
        }
    }
}
