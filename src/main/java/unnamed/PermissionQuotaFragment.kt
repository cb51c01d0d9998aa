/*
 * Base fragment that adds screen-switch quota accounting and permission-result handling to
 * BaseFragment. For users who have not purchased, logQuotaRemain counts one use of the
 * "screenSwitch" quota, stores it and logs what remains. Once the limit is reached, it reports the
 * event through onQuotaReach and resets that quota; purchased users instead get resetQuota(null).
 * checkPermissions maps a permission result to one of three callbacks, using
 * getRequiredPermissions, which subclasses override, to separate rationale from permanent denial.
 */
package unnamed

import androidx.viewbinding.ViewBinding
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import android.content.Context
import co.solvaza.library.extension.ExtensionUtils

abstract class PermissionQuotaFragment<VB : ViewBinding>(
    typeClass: Class<VB>
) : BaseFragment<VB>(typeClass) {
    fun logQuotaRemain(log: String) {
        // When the fragment has no context, the quota is left untouched.
        if (context == null) return
        val isPurchased = AppContextProvider.instance().isPurchased()
        var isAllowed = true
        if (isPurchased) {
            AppContextProvider.instance().quotaManager
                .resetQuota(null)
        } else {

            val quotaManagerInstance = AppContextProvider.instance().quotaManager
            val quotaData = quotaManagerInstance.quotaMap["screenSwitch"]

            // A missing entry still counts as allowed, but nothing is incremented or stored. For
            // example, usage 2 of limit 3 becomes 3 and is saved, while usage 3 of 3 is refused.
            if (quotaData == null || quotaData.storedUsage < quotaData.quotaInfo.limitation) {
                if (quotaData != null) {
                    quotaData.storedUsage++
                    ExtensionUtils.logCustom("screenSwitch - " + quotaData.storedUsage + "/" + quotaData.quotaInfo.limitation)
                    val key =
                        "QUOTA_" + quotaData.quotaInfo.type
                    // The updated entry is saved under a key made of QUOTA_ and its type.
                    val jsonString = ExtensionUtils.serializeQuotaData(quotaData)
                    quotaManagerInstance.quotaStore.storeData(
                        jsonString,
                        key
                    )
                }
            } else {
                isAllowed = false
                quotaManagerInstance.onQuotaReach(quotaData.quotaInfo.type, quotaData.storedUsage, quotaData.quotaInfo.limitation)
            }
        }
        val quotaMap = AppContextProvider.instance().quotaManager.quotaMap
        // Remaining equals limitation minus storedUsage, or 0 with no entry. It is logged before
        // the reset below, so a refused call logs the exhausted count.
        val message = log + ": Quota Remain Usage " + (quotaMap["screenSwitch"]?.quotaInfo?.limitation?.let { limitation ->
            limitation - (quotaMap["screenSwitch"]?.storedUsage ?: 0)
        } ?: 0)
        ExtensionUtils.logCustom(message)
        if (!isAllowed) {
            AppContextProvider.instance().quotaManager
                .resetQuota("screenSwitch")
        }

    }

    open fun getRequiredPermissions(context: Context): Array<String> {
        return arrayOf()
    }

    fun checkPermissions(
        permissionsResult: Map<String, Boolean>,
        onPermissionAllGrant: () -> Unit,
        onShowRationale: () -> Unit,
        onPermanentlyDenied: () -> Unit
    ) {
        val context = context ?: return

        // Check if all permissions are allowed
        val allPermissionsGranted = permissionsResult.values.all { it }

        if (allPermissionsGranted) {
            onPermissionAllGrant()
            return
        }

        // Check if any permissions are blocked with "do not ask again"
        val requiredPermissions = getRequiredPermissions(context)
        // Permanent denial is assumed if any required permission shows no rationale. With the
        // default empty list, all() is true, so onShowRationale runs.
        val permissionsPermanentlyDenied = !requiredPermissions.all { permission ->
            shouldShowRequestPermissionRationale(permission)
        }

        if (permissionsPermanentlyDenied) {
            onPermanentlyDenied()
        } else {
            onShowRationale()
        }
    }
}
