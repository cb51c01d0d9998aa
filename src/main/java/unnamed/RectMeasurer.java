package unnamed;

import android.graphics.RectF;

/**
 * Computes a float measurement from a RectF.
 */
public interface RectMeasurer {
    float measure(RectF rectF);
}
