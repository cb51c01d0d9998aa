package unnamed

import android.content.Context
import android.provider.Settings
import java.util.Locale

/** The device id that the support mail's footer names ("IMEI"): ANDROID_ID upper-cased, null when unreadable. */
object DeviceInfoHelper {
    fun getImei(context: Context): String? = try {
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.uppercase(Locale.getDefault())
    } catch (e: Exception) {
        null
    }
}
