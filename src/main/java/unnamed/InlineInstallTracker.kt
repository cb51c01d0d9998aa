/*
 * Tracks at most one inline-install session at a time. Both finishSession and cancelSession call
 * b(null) on the session's c and d and then clear session. Only finishSession also calls the
 * session's callback b, passing one of two outcomes chosen by the session's flag a.
 */
package unnamed

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Holds the current inline-install session.
 */
class InlineInstallTracker(
        val context: androidx.activity.a,
        val installLauncher: InstallLauncher,
        val scope: InstallScope,
        val foregroundFlow: ForegroundFlow,
) {
    /**
     * The timeout is fixed at 60 seconds.
     */
    val timeout: Duration = 60.toDuration(DurationUnit.SECONDS)
    val intentFactory = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.l()
    val canResolve = com.moloco.sdk.publisher.b(5)
    var session: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.m? = null

    /** Ends the current session and passes its outcome to the session's callback. */
    fun finishSession() {
        // Calling this with no active session does nothing.
        val current = session ?: return
        current.c.b(null)
        current.d.b(null)
        val outcome: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.j =
                if (current.a) com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.g.a
                else com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.i.a
        current.b.invoke(outcome)
        // The session is cleared only after the callback has run.
        session = null
    }

    /** Ends the current session without calling its callback. */
    fun cancelSession() {
        session?.c?.b(null)
        session?.d?.b(null)
        session = null
    }
}
