/*
 * A RectMeasurer that adds a fixed offset to the result of an inner measurer and clamps the sum at
 * zero. Nested OffsetShape wrappers are collapsed into one whose offset is their sum.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetShape implements RectMeasurer {
    public final RectMeasurer inner;
    public final float offset;

    public OffsetShape(float offset, RectMeasurer inner) {
        // flatten nested offsets into a single wrapper
        while (inner instanceof OffsetShape) {
            OffsetShape wrapper = (OffsetShape) inner;
            inner = wrapper.inner;
            // Example: OffsetShape(2, OffsetShape(3, m)) ends with inner m and offset 5.
            offset += wrapper.offset;
        }
        this.inner = inner;
        this.offset = offset;
    }

    @Override
    public final float measure(RectF rectF) {
        // The clamp is applied after adding: an inner result of 4 with offset -6 gives 0, not -2.
        return Math.max(0.0f, this.inner.measure(rectF) + this.offset);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (obj instanceof OffsetShape) {
            OffsetShape offsetShape = (OffsetShape) obj;
            // Two shapes are equal only when their inner measurers are equal and their offsets
            // compare equal with ==.
            if (!this.inner.equals(offsetShape.inner) || this.offset != offsetShape.offset) {
                return false;
            }
            return result;
        }
        result = false;
        return result;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares.
        return Arrays.hashCode(new Object[]{this.inner, Float.valueOf(this.offset)});
    }

}
