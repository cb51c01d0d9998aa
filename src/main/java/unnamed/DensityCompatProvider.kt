/*
 * Chooses the API 34 density helper on SDK 34 and later, and a shared helper otherwise.
 */
package unnamed

import android.os.Build

class DensityCompatProvider : MetricsProvider {
    val densityHelper: DensityCompatHelper =
        if (Build.VERSION.SDK_INT >= 34) DensityCompatHelperApi34.instance else SharedHelper.densityHelper

    init {
        arrayListOf(1, 2, 4, 8, 16, 32, 64, 128)
    }
}
