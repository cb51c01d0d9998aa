/*
 * Declares three asynchronous measurement calls that return PendingResult. Adds a factory that
 * wraps MeasurementManagerImpl in the Ext5 futures implementation or returns null.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.InputEvent

import androidx.privacysandbox.ads.adservices.java.measurement.`MeasurementManagerFutures$Api33Ext5JavaImpl`

abstract class MeasurementManagerFactory {

    abstract fun fetchStatus(): PendingResult

    abstract fun registerWithEvent(uri: Uri, inputEvent: InputEvent): PendingResult

    abstract fun registerUri(uri: Uri): PendingResult

    companion object {

        @JvmStatic
        fun createMeasurementManager(context: Context): `MeasurementManagerFutures$Api33Ext5JavaImpl`? {
            val sdkVersion = Build.VERSION.SDK_INT
            val versionInfo = AdServicesVersionInfo.instance
            if (sdkVersion >= 30) {
                versionInfo.version()
            }
            // The Ext5 implementation needs extension version 5 or newer
            val manager: MeasurementManagerImpl? =
                if ((if (sdkVersion >= 30) versionInfo.version() else 0) >= 5) {
                    MeasurementManagerImpl(context)
                } else {
                    null
                }

            return manager?.let { `MeasurementManagerFutures$Api33Ext5JavaImpl`(it) }
        }
    }
}
