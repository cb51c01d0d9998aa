/*
 * Grid span lookup in which each item takes one span, so an item's span index is its position
 * modulo the span count.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

public final class ModuloSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    @Override
    public final int getSpanSize(final int index) {

        return 1;
    }

    @Override
    public final int getSpanIndex(final int index, final int spanCount) {

        // Example: index 7 with 3 spans gives 1; a span count of 0 throws ArithmeticException.
        return index % spanCount;
    }
}
