/*
 * Shows a LoadingView dialog fragment with a title on an AppCompat activity and checks that the
 * title text is bound and that the dialog is not cancelable. A back key release must then call
 * onDismissPressed and remove the fragment.
 */
package co.solvaza.library.views.customs

import android.app.Application
import android.os.Looper
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadingViewTest {

    /**
     * Returns the view together with a lambda over the captured flag, so the caller reads the flag
     * after later events rather than a copy taken now.
     */
    private fun show(info: String?): Pair<LoadingView, () -> Boolean> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var dismissed = false
        val loading = LoadingView().apply {
            loadingInfo = info
            onDismissPressed = { dismissed = true }
        }
        // The dialog only shows once the fragment transaction runs, hence the idle that follows.
        loading.show(activity.supportFragmentManager, "loading")
        shadowOf(Looper.getMainLooper()).idle()
        return loading to { dismissed }
    }

    @Test
    fun theLoadingDialogShowsItsTextAndBackClosesIt() {
        val (loading, dismissed) = show("Checking grammar")

        assertTrue(loading.dialog!!.isShowing)
        assertEquals("Checking grammar", loading.viewbinding!!.loadingTitleTextView.text.toString())
        // The dialog is not cancelable, yet back still closes it below, so the close comes from
        // the view's own back handling, which also calls onDismissPressed.
        assertFalse(loading.isCancelable)

        // Only the key-up half of back is sent.
        loading.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(dismissed())
        assertFalse(loading.isAdded)
    }
}
