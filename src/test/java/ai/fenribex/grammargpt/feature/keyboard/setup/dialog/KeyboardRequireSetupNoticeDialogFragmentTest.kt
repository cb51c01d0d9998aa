/*
 * Hosts KeyboardRequireSetupNoticeDialogFragment in a FragmentActivity that implements its
 * listener and counts onContinue calls. It shows the dialog twice: pressing continue must raise
 * the count to 1 and remove the dialog. Pressing later must leave the count at 1 and still remove
 * it. Each show and click runs pending transactions, so the fragment's presence can be checked
 * straight away.
 */
package ai.fenribex.grammargpt.feature.keyboard.setup.dialog

import ai.fenribex.grammargpt.R
import android.app.Application
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/** The keyboard setup's "finish setting up" notice: continue tells the host and closes; later only closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeyboardRequireSetupNoticeDialogFragmentTest {
    /**
     * The host implements RequireSetupNoticeListener so the dialog can call it; continued counts
     * the calls.
     */
    class Host : FragmentActivity(), KeyboardRequireSetupNoticeDialogFragment.RequireSetupNoticeListener {
        var continued = 0
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            // The theme is set before super.onCreate so it is in place when the dialog's views
            // inflate.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
        override fun onContinue() { continued++ }
    }

    private fun show(host: Host): KeyboardRequireSetupNoticeDialogFragment =
        KeyboardRequireSetupNoticeDialogFragment().also {
            it.show(host.supportFragmentManager, "notice")
            // Running pending transactions creates the dialog's view now, so the next
            // requireView() call finds it.
            host.supportFragmentManager.executePendingTransactions()
        }

    private fun click(dialog: KeyboardRequireSetupNoticeDialogFragment, id: Int, host: Host) {
        dialog.requireView().findViewById<View>(id).performClick()
        // Idling the looper and then running pending transactions lets the dismissal finish before
        // the fragment lookup.
        shadowOf(Looper.getMainLooper()).idle()
        host.supportFragmentManager.executePendingTransactions()
    }

    @Test
    fun continueNotifiesTheHostAndLaterDoesNot() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val first = show(host)
        click(first, R.id.viewContinue, host)
        assertEquals(1, host.continued)
        assertNull(host.supportFragmentManager.findFragmentByTag("notice"))

        val second = show(host)
        click(second, R.id.tvLater, host)
        // Still 1: the continue from the first dialog, none added by later.
        assertEquals(1, host.continued)
        assertNull(host.supportFragmentManager.findFragmentByTag("notice"))
    }
}
