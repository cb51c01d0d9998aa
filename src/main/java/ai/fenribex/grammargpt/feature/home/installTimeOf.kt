/*
 * Returns the app's first-install time in epoch millis, or 0 when the fragment has no context or
 * the lookup throws.
 */
package ai.fenribex.grammargpt.feature.home

import androidx.fragment.app.Fragment

internal fun installTimeOf(fragment: Fragment): Long =
    try {
        fragment.context?.packageManager
            ?.getPackageInfo(fragment.context?.packageName ?: "", 0)
            ?.firstInstallTime ?: 0L
    } catch (e: Exception) {
        0L
    }
