package ai.fenribex.grammargpt.core.ads.ui

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import android.content.Context
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import co.solvaza.library.managers.BaseSharePreference
import unnamed.QuotaEvents
import unnamed.QuotaManager
import unnamed.logMessage

/**
 * An abstract base class for [BaseFragment] that provides quota helping functions.
 *
 * This class manages quota usage and permission handling for the associated fragment.
 * It extends [BaseFragment] and provides functionality specific to quota management and permission handling.
 *
 * @param VB The generic type parameter representing a [ViewBinding].
 * @param clazz The class type of the [VB] parameter.
 */
abstract class QuotaFragment<VB : ViewBinding>(clazz: Class<VB>) :
    BaseFragment<VB>(clazz) {

    /**
     * Adds a quota event and logs the quota information.
     *
     * @param log The name that will be used in [logQuota] function to identify this quota usage. Defaults to an empty string.
     */
    fun addQuota(log: String = "") {
        // A detached fragment has no context, so the call returns without recording or logging any
        // usage.
        val context = context ?: return

        // Recording happens before logging, so the logged count is the remaining usage after this
        // use.
        val added = addQuotaEvent()
        logQuota(context, log)

        // When a free account's usage could not be recorded, the usage is reset through
        // resetUsage.
        if (!added) {
            resetQuotaEvent()
        }
    }

    /**
     * Adds a quota event and checks if the user has any remaining quota available.
     *
     * @return `true` if the user has remaining quota after adding the event, `false` otherwise.
     */
    private fun addQuotaEvent(): Boolean {
        // Premium accounts always record the usage and always report that quota remains. Only free
        // accounts can get false.
        return if (MainApplication.instance.isPremiumAccount()) {
            QuotaEvents.recordUsage(fetchQuotaManager())
            true
        } else {
            QuotaEvents.tryRecordUsage(fetchQuotaManager())
        }
    }

    /**
     * Counts the number of quota events available.
     *
     * @return The number of quota events available.
     */
    private fun countQuotaEvent(): Int {
        return QuotaEvents.remainingUsage(fetchQuotaManager())
    }

    /**
     * Fetches the [QuotaManager] instance for managing quota events.
     *
     * @return The [QuotaManager] instance.
     */
    private fun fetchQuotaManager(): QuotaManager = MainApplication.instance.fetchQuotaManager()

    /** The app's preferences, for the subclasses that keep counts in them. */
    fun fetchPreference(): BaseSharePreference = manager


    /**
     * Logs the quota information.
     *
     * @param context The [Context] for accessing system resources and classes.
     * @param tagName The name that will be used to identify this quota usage.
     */
    private fun logQuota(context: Context, tagName: String) {
        // The count is read fresh when the message is built. It is not a value cached from the
        // add.
        context.logMessage("$tagName: Quota Remain Usage ${countQuotaEvent()}")
    }

    /**
     * Resets the quota events.
     */
    private fun resetQuotaEvent() {
        QuotaEvents.resetUsage(fetchQuotaManager())
    }

    /**
     * Handles permission requests and their outcomes.
     *
     * @param permissions A map of permission keys and their corresponding boolean values indicating if they are granted.
     * @param onPermissionAllGrant A callback to be invoked when all permissions are granted.
     * @param onPermissionDenied A callback to be invoked when one or more permissions are denied.
     * @param onAlertDialogRequestPermission A callback to be invoked when alert dialog permissions are denied.
     */
    fun handlePermissions(
        permissions: Map<String, Boolean>,
        onPermissionAllGrant: () -> Unit,
        onPermissionDenied: (() -> Unit)?,
        onAlertDialogRequestPermission: (() -> Unit)?
    ) {
        val context = context ?: return
        // An empty permissions map leaves this true, so onPermissionAllGrant runs.
        var isGranted = true
        var shouldShowPermissionRequest = true

        permissions.entries.forEach {
            // Any single denied entry makes the result false for good.
            isGranted = isGranted and it.value
        }

        if (isGranted) {
            onPermissionAllGrant()
            return
        }

        // The default permissionNeeded returns an empty array. That keeps this flag true, so a
        // denial then goes to onPermissionDenied.
        permissionNeeded(context).forEach {
            // Every needed permission must still allow a rationale. One false sends the flow to
            // the alert callback.
            shouldShowPermissionRequest =
                shouldShowPermissionRequest and shouldShowRequestPermissionRationale(it)
        }

        if (!shouldShowPermissionRequest) {
            //permanently denied the permission
            onAlertDialogRequestPermission?.invoke()
        } else {
            onPermissionDenied?.invoke()
        }
    }

    /**
     * Gets an array of permission strings needed by the fragment.
     *
     * @param context The [Context] for accessing system resources and classes.
     * @return An array of permission strings needed by the fragment.
     */
    open fun permissionNeeded(context: Context) = arrayOf<String>()

    /**
     * Subclasses must build their views here. This base class adds no view setup of its own.
     */
    abstract override fun setupView(savedInstanceState: Bundle?)

}
