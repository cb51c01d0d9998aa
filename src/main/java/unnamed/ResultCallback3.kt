/*
 * ci1 observer whose b(result) branches on tokenKind, casting the owner differently in each
 * branch. Kind 0 treats the owner as a BaseActivity reacting to a Boolean. Kind 1 treats it as a
 * DialogFragment reacting to a non-null oW0. Any other kind treats it as an Ry continuation
 * waiting for a LoadEvent.
 */
package unnamed

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.ui.base.BaseActivity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import co.solvaza.library.extension.LibraryExtensions
import java.util.Objects

/**
 * Observer whose reaction to a new value depends on [tokenKind].
 */
class ResultCallback3(owner: Any, i: Int) : ci1 {
    private val tokenKind: Int = i
    private val onNewIssue: Any = owner

    override fun b(result: Any?) {
        val owner = onNewIssue
        when (this.tokenKind) {
            0 -> {
                val show = result as Boolean
                val activity = owner as BaseActivity
                // Reacts only to false; when the policy consent check throws, the activity is
                // asked to exit instead, and in both cases the observer then passes itself to
                // booleanEvents.i.
                if (!show) {
                    try {
                        activity.checkPolicyConsent()
                    } catch (e: Exception) {
                        activity.onExitRequested()
                    }
                    LibraryExtensions.booleanEvents.i(this)
                }
            }

            1 -> {
                if ((result as oW0?) != null) {
                    val fragment = owner as DialogFragment
                    // The dialog's content view is set only for fragments shown as a dialog, and
                    // only when the fragment's view has no parent yet; a view already in a
                    // container throws.
                    if (fragment.mShowsDialog) {
                        val hn: View = fragment.requireView()
                        if (hn.parent != null) {
                            throw IllegalStateException("DialogFragment can not be attached to a container view")
                        }
                        if (fragment.mDialog != null) {
                            if (FragmentManager.isLoggingEnabled(3)) {
                                Objects.toString(fragment.mDialog)
                            }
                            fragment.mDialog.setContentView(hn)
                        }
                    }
                }
            }

            else -> {
                val id = result as LoadEvent
                // Only terminal events (completed, failed or cancelled) are handled; any other
                // event is ignored, so the observer keeps waiting.
                if (id is LoadCompleted || id is LoadFailed || id == LoadCancelled) {
                    MainApplication.stateEvents.i(this)
                    val continuation = owner as Ry<Any?>
                    // The continuation is resumed only when y() returns true, and it receives the
                    // terminal event as a successful result.
                    if (continuation.y()) {
                        continuation.resumeWith(Result.success(id))
                    }
                }
            }
        }
    }
}
