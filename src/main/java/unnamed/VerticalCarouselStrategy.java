/*
 * Supplies vertical geometry for a Material CarouselLayoutManager: item length runs along the
 * height, children span the width from the left padding, and masks are clipped and nudged at their
 * top and bottom edges. Apart from the layout manager reference, none of the overrides keeps
 * state.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class VerticalCarouselStrategy extends CarouselStrategyBase {

    public final CarouselLayoutManager layoutManager;

    public VerticalCarouselStrategy(CarouselLayoutManager layoutManager) {
        super(1);
        this.layoutManager = layoutManager;
    }

    /**
     * If the current top lies strictly inside the initial child, the mask top and current top move
     * down by the gap. If the current bottom lies inside it, the mask bottom and initial child
     * bottom move up by the gap, clamped at their tops; an initial bottom of 100 against a current
     * bottom of 80 brings a mask bottom of 100 to 80.
     */
    @Override
    public final void containMaskWithinBounds(RectF initialMaskRect, RectF initialChildRect, RectF currentChildRect) {
        float f = initialChildRect.top;
        float f2 = currentChildRect.top;
        if (f < f2 && initialChildRect.bottom > f2) {
            float f3 = f2 - f;
            initialMaskRect.top += f3;
            currentChildRect.top += f3;
        }
        float f4 = initialChildRect.bottom;
        float f5 = currentChildRect.bottom;
        if (f4 > f5 && initialChildRect.top < f5) {
            float f6 = f4 - f5;
            initialMaskRect.bottom = Math.max(initialMaskRect.bottom - f6, initialMaskRect.top);
            initialChildRect.bottom = Math.max(initialChildRect.bottom - f6, initialChildRect.top);
        }
    }

    @Override
    public final float getMaskMargins(RecyclerView.LayoutParams lp) {
        return lp.topMargin + lp.bottomMargin;
    }

    /**
     * Full width, inset by keylineWidth at top and bottom: height 500 with keyline 50 gives top 50
     * and bottom 450.
     */
    @Override
    public final RectF createMaskRect(float containerHeight, float containerWidth, float keylineWidth, float childSize) {
        return new RectF(0.0f, keylineWidth, containerWidth, containerHeight - keylineWidth);
    }

    /**
     * Height serves as both container height and carousel length because items run along the
     * vertical axis.
     */
    @Override
    public final int getContainerHeight() {
        return this.layoutManager.getHeight();
    }

    @Override
    public final int getContainerLength() {
        return this.layoutManager.getHeight();
    }

    @Override
    public final int getParentLeft() {
        return this.layoutManager.getPaddingLeft();
    }

    @Override
    public final int getParentRight() {
        CarouselLayoutManager carouselLayoutManager = this.layoutManager;
        return carouselLayoutManager.getWidth() - carouselLayoutManager.getPaddingRight();
    }

    @Override
    public final int getParentStart() {
        return 0;
    }

    @Override
    public final int getParentEnd() {
        return 0;
    }

    /**
     * The right edge is the left padding plus measured width plus horizontal margins; top and
     * bottom come from the caller.
     */
    @Override
    public final void layoutChild(int top, int bottom, View child) {
        CarouselLayoutManager carouselLayoutManager = this.layoutManager;
        int paddingLeft = carouselLayoutManager.getPaddingLeft();
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int right = carouselLayoutManager.getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin + paddingLeft;
        this.layoutManager.layoutDecoratedWithMargins(child, paddingLeft, top, right, bottom);
    }

    /**
     * A child mask wholly above the current child pulls the mask bottom to one below its floor, so
     * 120.6 becomes 119, with top kept no greater than bottom. A child mask wholly below moves the
     * top to one past its ceiling, with bottom kept no less than top.
     */
    @Override
    public final void adjustMaskEdges(RectF maskRect, RectF childMaskRect, RectF currentChildRect) {
        if (childMaskRect.bottom <= currentChildRect.top) {
            float top = (float) Math.floor(maskRect.bottom);
            maskRect.bottom = top - 1.0f;
            maskRect.top = Math.min(maskRect.top, maskRect.bottom);
        }
        if (childMaskRect.top >= currentChildRect.bottom) {
            float top2 = (float) Math.ceil(maskRect.top);
            maskRect.top = top2 + 1.0f;
            maskRect.bottom = Math.max(maskRect.top, maskRect.bottom);
        }
    }

    /**
     * Shifts the child so its top plus fractionShift lands on leafCenterY: center 300, top 250 and
     * shift 20 give an offset of 30, and the int cast truncates any fraction toward zero.
     */
    @Override
    public final void offsetChild(View child, Rect childBounds, float fractionShift, float leafCenterY) {
        child.offsetTopAndBottom((int) (leafCenterY - (childBounds.top + fractionShift)));
    }
}
