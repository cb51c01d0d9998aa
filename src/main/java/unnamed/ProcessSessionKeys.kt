/*
 * Derives two storage names from the current process name once, when the object is first used, so
 * each process gets its own pair.
 */
package unnamed

import android.app.Application
import android.os.Build
import android.os.Process
import android.util.Base64
import com.google.android.gms.common.util.ProcessUtils

object ProcessSessionKeys {

    val sessionSettingsName: String
    val sessionDataName: String

    init {
        // Platform calls are tried by API level first, then ProcessUtils, then an empty name.
        var processName = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Process.myProcessName()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            null
        }) ?: ProcessUtils.getMyProcessName() ?: ""
        // URL-safe, unwrapped Base64 keeps '+', '/' and line breaks out of the names.
        val encodedName = Base64.encodeToString(
            processName.encodeToByteArray(),
            Base64.URL_SAFE or Base64.NO_WRAP
        )
        sessionSettingsName = "firebase_session_${encodedName}_settings"
        sessionDataName = "firebase_session_${encodedName}_data"
    }
}
