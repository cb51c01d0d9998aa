/*
 * Three wrappers around AppUpdateManager that each request update info. When that task succeeds,
 * setFlexibleUpdate and startForceUpdate call startListenDownload, and setImmediateUpdate does
 * nothing more. None of them inspects the returned info or handles a failed request.
 */
package co.solvaza.library.extension

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateManager

object InAppUpdate {
    /**
     * Inclusive range 1 through 4, exposed to Java as a static field.
     */
    @JvmField
    val attemptRange = 1..4

    fun setFlexibleUpdate(
        appUpdateManager: AppUpdateManager,
        activity: Activity,
        startListenDownload: () -> Unit
    ) {
        appUpdateManager.requestUpdateInfo()
            .addOnSuccessListener { startListenDownload() }
    }

    fun setImmediateUpdate(appUpdateManager: AppUpdateManager, activity: Activity) {
        appUpdateManager.requestUpdateInfo().addOnSuccessListener { }
    }

    fun startForceUpdate(
        appUpdateManager: AppUpdateManager,
        activity: Activity,
        startListenDownload: () -> Unit,
    ) {
        appUpdateManager.requestUpdateInfo().addOnSuccessListener {
            startListenDownload()
        }
    }
}
