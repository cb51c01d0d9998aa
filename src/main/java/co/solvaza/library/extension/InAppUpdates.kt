package co.solvaza.library.extension

import android.app.Activity
import unnamed.AppUpdateTaskProvider

object InAppUpdate {
    @JvmField
    val attemptRange = 1..4

    /**
     * Each method requests update info. startListenDownload runs only when that request succeeds,
     * and nothing happens on failure.
     */
    fun setFlexibleUpdate(
        appUpdateManager: AppUpdateTaskProvider,
        activity: Activity,
        startListenDownload: () -> Unit
    ) {
        appUpdateManager.requestUpdateInfo()
            .addOnSuccessListener { startListenDownload() }
    }

    fun setImmediateUpdate(appUpdateManager: AppUpdateTaskProvider, activity: Activity) {
        appUpdateManager.requestUpdateInfo().addOnSuccessListener { }
    }

    fun startForceUpdate(
        appUpdateManager: AppUpdateTaskProvider,
        activity: Activity,
        startListenDownload: () -> Unit,
    ) {
        appUpdateManager.requestUpdateInfo().addOnSuccessListener {
            startListenDownload()
        }
    }
}
