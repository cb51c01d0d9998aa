/*
 * Shows the character-limit dialog twice in one activity, first for a free user and then for a
 * premium user, and checks its layout, its texts and what a tap on its single action button does.
 * show builds each dialog with 1000 and 5000, gives it a listener that counts upgrades, and idles
 * the main looper so the dialog is shown before any view lookup. The counter is shared and never
 * reset, so the premium half checks that it is still 1.
 */
package ai.fenribex.grammargpt.feature.home.adapters

import ai.fenribex.grammargpt.R
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import standin.assertInsideWindow
import unnamed.CharacterLimitListener

/** The character-limit dialog: a free user is offered the upgrade, a premium user only closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CharacterLimitDialogFragmentTest {
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java)
    /**
     * The theme is set on the activity before setup runs its creation.
     */
    private val activity = controller.get().also { it.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light) }
    /**
     * Raised only by the listener in show and shared by both dialogs of the test.
     */
    private var upgrades = 0

    private fun show(isPremium: Boolean): CharacterLimitDialogFragment =
        CharacterLimitDialogFragment.newInstance(1000, 5000, isPremium).also {
            it.setListener(object : CharacterLimitListener { override fun onUpgradeClick() { upgrades++ } })
            it.show(activity.supportFragmentManager, "limit")
            // Idling lets the show transaction run, so the dialog has a view before any lookup.
            shadowOf(Looper.getMainLooper()).idle()
        }

    /**
     * requireView throws if the dialog has no view yet, so call this only after show has idled.
     */
    private fun CharacterLimitDialogFragment.text(id: Int) = requireView().findViewById<TextView>(id)

    /** At phone size the dialog spans the width, its texts and buttons inside the window. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun freeUserUpgradesPremiumUserCloses() {
        // Setup drives the activity to resumed before any dialog is committed to its fragment
        // manager.
        controller.setup()
        val free = show(isPremium = false)
        assertInsideWindow(free.text(R.id.tvHitLimitDesc), free.text(R.id.tvUseCharacter), free.text(R.id.tvUpgrade))
        // At w411dp and xxhdpi the screen is 1233 px wide, so the dialog must be wider than 616
        // px.
        assertEquals(true, free.requireView().width > activity.resources.displayMetrics.widthPixels / 2)
        assertEquals("Use 1000 characters", free.text(R.id.tvUseCharacter).text.toString())
        assertEquals(true, free.text(R.id.tvHitLimitDesc).text.contains("5000"))
        free.text(R.id.tvUpgrade).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, upgrades)
        // The upgrade tap also dismisses the dialog.
        assertFalse(free.isAdded)

        val premium = show(isPremium = true)
        assertEquals(View.GONE, premium.text(R.id.tvUseCharacter).visibility)
        assertEquals(activity.getString(R.string.ok), premium.text(R.id.tvUpgrade).text.toString())
        premium.text(R.id.tvUpgrade).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Still 1, so the premium tap closed the dialog without calling the listener.
        assertEquals(1, upgrades)
        assertFalse(premium.isAdded)
    }
}
