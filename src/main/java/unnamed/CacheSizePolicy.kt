package unnamed

import android.app.ActivityManager
import android.content.Context
import androidx.core.content.ContextCompat

class CacheSizePolicy(
    val context: Context
) {
    /**
     * Fraction of memory for the cache: 0.2, or 0.15 on low-RAM devices.
     */
    val cachePercent: Double
    val isMemoryCacheEnabled: Boolean
    val isBitmapPoolEnabled: Boolean

    init {
        // Low-RAM devices get a smaller share of memory.
        var percent = 0.2
        try {
            // A null service fails the !! and lands in the catch, keeping 0.2.
            val activityManager = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
            if (activityManager.isLowRamDevice) {
                percent = 0.15
            }
        } catch (e: Exception) {
            // Keep the default share when the service is unavailable.
        }
        cachePercent = percent
        isMemoryCacheEnabled = true
        isBitmapPoolEnabled = true
    }
}
