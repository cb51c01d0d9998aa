package unnamed

import android.content.Intent
import android.os.ResultReceiver
import androidx.core.content.IntentCompat

/** Typed reads of the extras a launching intent carries. */
object IntentExtras {
    /** The ResultReceiver put under "key_permission_receiver", or null. */
    @JvmStatic
    fun getResultReceiver(intent: Intent): ResultReceiver? =
        IntentCompat.getParcelableExtra(intent, "key_permission_receiver", ResultReceiver::class.java)
}
