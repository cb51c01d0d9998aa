/*
 * Converts the WindowLayoutInfo reported by the window extensions into a WindowLayoutInfoModel,
 * keeping only folding features it can recognise. computeWindowLayoutInfo picks a metrics
 * calculator and density helper by SDK level to get the window bounds. It then calls
 * mapWindowLayoutInfo, which passes each folding feature to mapFoldingFeature. mapFoldingFeature
 * returns null for an unknown type, an unknown state or bounds that do not fit the window, and
 * those features are dropped.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.window.extensions.layout.FoldingFeature
import androidx.window.extensions.layout.WindowLayoutInfo

/**
 * Utility methods to wrap the emitted [WindowLayoutInfo] in [WindowLayoutInfoModel].
 */

object WindowLayoutUtils {

    /**
     * Returns null for any feature type other than fold or hinge, or any state other than
     * half-opened or flat, before the bounds are checked.
     */
    @JvmStatic
    fun mapFoldingFeature(
        windowMetrics: WindowMetricsModel,
        oemFeature: FoldingFeature
    ): FoldingFeatureModel? {
        // Map the extension's feature type
        val type = when (oemFeature.type) {
            FoldingFeature.TYPE_FOLD -> {
                FoldingFeatureType.FOLD
            }
            FoldingFeature.TYPE_HINGE -> {
                FoldingFeatureType.HINGE
            }
            else -> {
                // Unknown feature type
                return null
            }
        }

        // Map the extension's fold state
        val state = when (oemFeature.state) {
            FoldingFeature.STATE_HALF_OPENED -> {
                FoldingState.HALF_OPENED
            }
            FoldingFeature.STATE_FLAT -> {
                FoldingState.FLAT
            }
            else -> {
                // Unknown state
                return null
            }
        }

        val boundsRect = BoundsRect(oemFeature.bounds)
        val maximumBounds = windowMetrics.bounds.toRect()

        // For a 1080x2340 window, a 40x2340 hinge passes because its height matches the window's.
        // A 40x1000 feature is rejected because neither side matches, a 1080x2340 feature is
        // rejected because it covers the whole window, and a 0x0 feature is rejected as empty.
        if ((boundsRect.height() == 0 && boundsRect.width() == 0) || (
            boundsRect.width() != maximumBounds.width() &&
                boundsRect.height() != maximumBounds.height()
            ) ||
            (boundsRect.width() < maximumBounds.width() &&
                boundsRect.height() < maximumBounds.height()
                ) ||
            (
                boundsRect.width() == maximumBounds.width() &&
                    boundsRect.height() == maximumBounds.height()
                )
        ) {
            // Invalid bounds. The feature must span the full width or height of the window,
            // without covering the whole window.
            return null
        }

        // The model gets a new BoundsRect built from the original bounds.
        return FoldingFeatureModel(BoundsRect(oemFeature.bounds), type, state)
    }

    @JvmStatic
    fun mapWindowLayoutInfo(
        windowMetrics: WindowMetricsModel,
        info: WindowLayoutInfo
    ): WindowLayoutInfoModel {
        // mapNotNull drops features that are not folding features and any folding feature that
        // mapFoldingFeature rejects, and keeps the rest in their original order. An empty list
        // gives an empty model.
        val displayFeatures = info.displayFeatures.mapNotNull { displayFeature ->
            when (displayFeature) {
                is FoldingFeature -> mapFoldingFeature(windowMetrics, displayFeature)
                else -> null
            }
        }
        return WindowLayoutInfoModel(displayFeatures)
    }

    @JvmStatic
    fun computeWindowLayoutInfo(
        context: Context,
        info: WindowLayoutInfo
    ): WindowLayoutInfoModel {
        // API 34 and above use the Api34WindowCompat density helper, and every lower level uses
        // the shared base helper.
        val densityCompat =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                Api34WindowCompat.densityHelper
            } else {
                SharedInstances.baseDensityHelper
            }
        // Branch order matters, because API 34 also satisfies the check for R (API 30), so it must
        // be tested first. From R on, current window metrics are used. On Q (API 29), only an
        // Activity is accepted, and its maximum window metrics are used. Anything older, or a
        // non-Activity on Q, throws UnsupportedOperationException.
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ->
                mapWindowLayoutInfo(
                    Api34WindowCompat.metricsCalculator.computeCurrentWindowMetrics(context, densityCompat),
                    info
                )
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> mapWindowLayoutInfo(
                Api30WindowCompat.metricsCalculator.computeCurrentWindowMetrics(
                    context,
                    densityCompat
                ),
                info
            )
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (context is Activity) ->
                mapWindowLayoutInfo(
                    BaseWindowCompat.metricsCalculator.computeMaximumWindowMetrics(context, densityCompat),
                    info
                )
            else -> throw UnsupportedOperationException(
                "Display Features are only supported after Q. Display features for non-Activity " +
                    "contexts are not expected to be reported on devices running Q."
            )
        }
    }
}
