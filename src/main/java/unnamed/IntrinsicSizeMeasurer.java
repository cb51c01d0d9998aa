/*
 * Measures minimum and maximum intrinsic widths for a screen density, with variants that take a
 * layout direction.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;

public interface IntrinsicSizeMeasurer {
    int maxWidth(ScreenDensity density);

    int maxWidthForDirection(ScreenDensity density, LayoutDirection direction);

    int minWidth(ScreenDensity density);

    int minWidthForDirection(ScreenDensity density, LayoutDirection direction);
}
