/*
 * Zero-argument action bound to a FreeUsageFragment and a Context that dispatches on action.
 * Action 1 defers to a fresh action-2 instance through launchSafely, and the last branch returns a
 * Boolean instead of Unit.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ads.freeusage.FreeUsageFragment
import ai.fenribex.grammargpt.core.common.ext.ActivityExtKt
import android.content.Context

/**
 * Actions of [FreeUsageFragment]:
 * 0 - shows that recording is unavailable,
 * 1 - runs action 2 through the fragment helper,
 * 2 - requests the missing permissions,
 * else - tells whether no permission is missing.
 */
class FreeUsageAction : () -> Any {
    val action: Int
    val freeUsageFragment: FreeUsageFragment
    val context: Context

    constructor(freeUsageFragment: FreeUsageFragment, context: Context, action: Int) {
        this.action = action
        this.freeUsageFragment = freeUsageFragment
        this.context = context
    }

    /**
     * This two-argument form always builds action 0, the recording-unavailable message.
     */
    constructor(context: Context, freeUsageFragment: FreeUsageFragment) {
        this.action = 0
        this.context = context
        this.freeUsageFragment = freeUsageFragment
    }

    override fun invoke(): Any {
        // Any action other than 0, 1 or 2 returns true exactly when missingPermissions yields no
        // entries.
        when (action) {
            0 -> {
                val message = freeUsageFragment.getString(R.string.recording_is_unavailable)
                co.solvaza.library.extension.b.r(context, message)
                return Unit
            }
            1 -> {
                ActivityExtKt.launchSafely(freeUsageFragment, FreeUsageAction(freeUsageFragment, context, 2))
                return Unit
            }
            2 -> {
                val permissions = freeUsageFragment.missingPermissions(context)
                // When permissionLauncher is null, nothing is launched and the missing permissions
                // are dropped.
                freeUsageFragment.permissionLauncher?.launch(permissions)
                return Unit
            }
            else -> return freeUsageFragment.missingPermissions(context).size == 0
        }
    }
}
