/*
 * Fragment base that spends quota through QuotaTracker on the application's QuotaManager, shows
 * the remaining count, and resets the tracker when spending fails. It also sends permission
 * results to grant, denial or dialog callbacks, based on the permissions a subclass declares.
 */
package ai.fenribex.grammargpt.bases

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.ext.showMessage
import android.content.Context
import androidx.viewbinding.ViewBinding
import unnamed.QuotaManager
import unnamed.QuotaTracker

abstract class QuotaFragment<VB : ViewBinding>(clazz: Class<VB>) : BaseFragment<VB>(clazz) {

    /**
     * Does nothing without a context; the message is built after spending but before any reset.
     */
    fun addQuota(log : String = "") {
        context?.let {
            val success = addQuotaEvent()
            logQuota(it, log)
            if (success.not()) {
                resetQuotaEvent()
            }
        }
    }

    private fun addQuotaEvent() : Boolean {
        val instance = MainApplication.instance
        // Premium accounts only record and always succeed; for others, a false consume leads to
        // resetQuotaEvent.
        return if (instance.isPremiumAccount()) {
            QuotaTracker.record(fetchQuotaManager())
            true
        } else {
            QuotaTracker.consume(fetchQuotaManager())
        }
    }

    private fun countQuotaEvent() : Int {
        return QuotaTracker.remaining(fetchQuotaManager())
    }

    private fun fetchQuotaManager() : QuotaManager {
        return MainApplication.instance.fetchQuotaManager()
    }

    private fun logQuota(context: Context, log : String) {
        val quota = countQuotaEvent()
        // With log "Rewrite" and 3 left, this shows "Rewrite: Quota Remain Usage 3"; the default
        // empty log gives a leading colon.
        context.showMessage("$log: Quota Remain Usage $quota")
    }

    private fun resetQuotaEvent() {
        QuotaTracker.reset(fetchQuotaManager())
    }

    open fun permissionNeeded(context: Context) : Array<String> {
        return arrayOf()
    }

    fun handlePermissions(
        permissions: Map<String, Boolean>,
        onPermissionAllGrant: () -> Unit,
        onPermissionDenied: (() -> Unit)?,
        onAlertDialogRequestPermission: (() -> Unit)?
    ) {
        context?.let { context ->
            val allGranted = permissions.entries.all { it.value }
            if (allGranted) {
                onPermissionAllGrant()
            } else {
                val permissionNeeded = permissionNeeded(context)
                // An empty result map counts as all granted. With the default empty array, all()
                // is true, so any denial goes to onPermissionDenied; one permission without
                // rationale routes to the dialog callback.
                val allShowRationale = permissionNeeded.all { shouldShowRequestPermissionRationale(it) }
                if (allShowRationale) {
                    onPermissionDenied?.invoke()
                } else {
                    onAlertDialogRequestPermission?.invoke()
                }
            }
        }
    }

}
