/*
 * Collects static helpers that each wrap one platform call, so call sites reach them through a
 * single object. The version-code and package-info helpers query the app's own package with empty
 * flags and throw NameNotFoundException if it cannot be found. The back-callback helpers act on
 * whatever dispatcher findOnBackInvokedDispatcher returns and do nothing when either the callback
 * or the dispatcher is null.
 */
package unnamed

import android.app.LocaleManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.os.Bundle
import android.os.LocaleList
import android.view.accessibility.AccessibilityNodeInfo
import androidx.activity.result.ActivityResult

object SystemCompat {

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getVersionCode(context: Context): Long {
        // longVersionCode combines versionCode with versionCodeMajor in its upper bits, which is
        // why the result is a Long.
        return context.packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0L)).longVersionCode
    }

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun PackageManager.getPackageInfo3(path: Context): PackageInfo {
        return getPackageInfo(path.packageName, PackageManager.PackageInfoFlags.of(0L))
    }

    @JvmStatic
    fun Bundle.getParcelableResult(result: String): Any? = getParcelable(result, ActivityResult::class.java)

    @JvmStatic
    fun CameraCharacteristicsGetter.getDynamicRangeProfile(): DynamicRangeSpec? =
        (get(CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE) as Long?)?.let {
            DynamicRangeProfiles.profileMap[it] as DynamicRangeSpec?
        }

    @JvmStatic
    fun AccessibilityNodeInfo.getUniqueId(): String? = this.uniqueId

    @JvmStatic
    fun AccessibilityNodeInfo.isTextSelectable(): Boolean = this.isTextSelectable

    @JvmStatic
    fun Any.getApplicationLocales2(): LocaleList = (this as LocaleManager).applicationLocales

    @JvmStatic
    fun androidx.compose.ui.window.i.registerBackCallback(callback: BackInvokedCallback?) {
        if (callback != null) {
            // 1000000 is passed through as the callback priority. When no dispatcher is found,
            // nothing is registered and no error is raised.
            findOnBackInvokedDispatcher()?.registerOnBackInvokedCallback(1000000, callback)
        }
    }

    @JvmStatic
    fun androidx.compose.ui.window.i.unregisterBackCallback(callback: BackInvokedCallback?) {
        if (callback != null) {
            // Removal needs the same callback instance that was registered.
            findOnBackInvokedDispatcher()?.unregisterOnBackInvokedCallback(callback)
        }
    }
}
