/*
 * Decides whether and how to launch a Play in-app update, then starts it. Each public start method
 * fetches the current update info and, only when that lookup succeeds, hands it to a private
 * helper. The helper checks availability and the allowed update type before calling
 * startUpdateFlowForResult with a fixed request code. The priority path picks flexible or
 * immediate from the update priority and staleness days, using the two rule methods. After a
 * flexible flow starts, the caller's callback runs so it can watch the download, and
 * resolveInstallState completes the install once the download has finished.
 */
package co.solvaza.library.extension

import android.app.Activity
import android.content.IntentSender
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

object InAppUpdate {
    /**
     * Passed with every flow start, so the activity's result callback can tell these results apart
     * from others.
     */
    const val APP_UPDATE_REQUEST_CODE = 302

    val updatePriorityRange = IntRange(1, 4)

    /**
     * Priority 1 to 4 always qualifies; priority 0 qualifies only after 3 to 6 stale days. For
     * example, (0, 5) gives true, while (0, 2) and (0, 9) give false.
     */
    fun isFlexibleUpdateAllowed(updatePriority: Int, clientVersionStalenessDays: Int): Boolean {
        if (updatePriority == 0 && clientVersionStalenessDays in 3..6) return true
        return updatePriority in updatePriorityRange
    }

    /**
     * Priority 5 always qualifies; priority 0 qualifies after more than 6 stale days, so (0, 9)
     * gives true. Priority 0 with 0 to 2 days, or with -1, fits neither rule, and no flow starts.
     */
    fun isImmediateUpdateRequired(updatePriority: Int, clientVersionStalenessDays: Int): Boolean {
        if (updatePriority == 0 && clientVersionStalenessDays > 6) return true
        return updatePriority == 5
    }

    fun startFlexibleUpdate(appUpdateManager: AppUpdateManager, activity: Activity, startListenDownload: () -> Unit) {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // If the info lookup fails, no listener runs and no flow is started.
        appUpdateInfoTask.addOnSuccessListener { info ->
            tryStartFlexibleUpdate(appUpdateManager, activity, startListenDownload, info)
        }
    }

    fun startImmediateUpdate(appUpdateManager: AppUpdateManager, activity: Activity) {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener { info ->
            tryStartImmediateUpdate(appUpdateManager, activity, info)
        }
    }

    fun startPriorityUpdate(appUpdateManager: AppUpdateManager, activity: Activity, startListenDownload: () -> Unit) {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener { info ->
            tryStartForceUpdate(appUpdateManager, activity, startListenDownload, info)
        }
    }

    /** A finished flexible download is installed at once. */
    fun resolveInstallState(activity: Activity, state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // This builds a new manager from the activity instead of reusing the one that started
            // the flow.
            AppUpdateManagerFactory.create(activity).completeUpdate()
        }
    }

    /**
     * Only Flexible flow for update
     */
    private fun tryStartFlexibleUpdate(appUpdateManager: AppUpdateManager, activity: Activity, startListenDownload: () -> Unit, appUpdateInfo: AppUpdateInfo) =
        when {
            // An update that is absent, already in progress, or of unknown availability falls
            // through to Unit and launches nothing.
            appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE -> Unit
            !appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) -> Unit
            else -> try {
                val appUpdateOptions = AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    activity,
                    appUpdateOptions,
                    APP_UPDATE_REQUEST_CODE
                )
                // Reached only if the launch above did not throw, so download listening starts
                // only for a flow that was launched.
                startListenDownload()
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        }

    private fun tryStartImmediateUpdate(appUpdateManager: AppUpdateManager, activity: Activity, appUpdateInfo: AppUpdateInfo) =
        when {
            appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE -> Unit
            !appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) -> Unit
            else -> try {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    activity,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                    APP_UPDATE_REQUEST_CODE
                )
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        }

    /**
     * Picks the flexible or immediate flow from the update priority and the staleness in days
     */
    private fun tryStartForceUpdate(appUpdateManager: AppUpdateManager, activity: Activity, startListenDownload: () -> Unit, appUpdateInfo: AppUpdateInfo) =
        when {
            appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE -> Unit
            else -> {
                val updatePriority = appUpdateInfo.updatePriority()
                // A missing staleness value becomes -1, which neither rule method accepts when the
                // priority is 0.
                val clientVersionStalenessDays = appUpdateInfo.clientVersionStalenessDays() ?: -1
                try {
                    // If the flexible rule matches but the flexible type is not allowed, the
                    // else-if is skipped, so no immediate flow is tried.
                    if (isFlexibleUpdateAllowed(updatePriority, clientVersionStalenessDays)) {
                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                            appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                activity,
                                AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build(),
                                APP_UPDATE_REQUEST_CODE
                            )
                            startListenDownload()
                        }
                    } else if (
                        isImmediateUpdateRequired(updatePriority, clientVersionStalenessDays) &&
                        appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                    ) {
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo,
                            activity,
                            AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                            APP_UPDATE_REQUEST_CODE
                        )
                    }
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
                // Makes the branch value Unit, matching the other branch, instead of the value of
                // the try.
                Unit
            }
        }
}
