/*
 * Ease-out quintic curve that maps input f to (f - 1)^5 + 1, giving 0 at f = 0 and 1 at f = 1.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {
    public final int variant;

    public EaseOutQuintInterpolator(int i) {
        this.variant = i;
    }

    @Override // android.view.animation.Interpolator, android.animation.TimeInterpolator
    public final float getInterpolation(float f) {
        // Every variant computes the same curve; example: f = 0.5 gives (-0.5)^5 + 1 = 0.96875.
        switch (this.variant) {
            case 0: {
                float f2 = f - 1.0f;
                return (f2 * f2 * f2 * f2 * f2) + 1.0f;
            }
            case 1: {
                float f2 = f - 1.0f;
                return (f2 * f2 * f2 * f2 * f2) + 1.0f;
            }
            default: {
                float f2 = f - 1.0f;
                return (f2 * f2 * f2 * f2 * f2) + 1.0f;
            }
        }
    }
}
