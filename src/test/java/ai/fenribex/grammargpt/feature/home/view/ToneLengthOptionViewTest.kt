/*
 * Clicks the rows of ToneLengthOptionView and the buttons of WritingFeatureActionView and records
 * each listener call in one list. Both views are built from a themed activity context and are
 * never attached. The single assertion at the end checks both the mapping and the order. The tone
 * row gives tone, the length row gives length, flAction gives check and flWritingModification
 * gives modify.
 */
package ai.fenribex.grammargpt.feature.home.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.view.WritingFeatureActionView
import android.app.Activity
import android.app.Application
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.ToneLengthListener
import unnamed.WritingFeatureListener

/** The home writing pickers: the length/tone rows and the modification/check buttons reach their listeners. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToneLengthOptionViewTest {
    @Test
    fun rowsAndButtonsReportToTheirListeners() {
        val context = Robolectric.buildActivity(Activity::class.java).setup().get()
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val heard = mutableListOf<String>()

        val options = ToneLengthOptionView(context, null)
        // The listener must be set before the clicks, or those clicks go unrecorded.
        options.setListener(object : ToneLengthListener {
            override fun onLengthSelectClick() { heard += "length" }
            override fun onToneSelectClick() { heard += "tone" }
        })
        options.findViewById<View>(R.id.llToneSelect).performClick()
        options.findViewById<View>(R.id.llLengthSelect).performClick()

        val actions = WritingFeatureActionView(context, null)
        actions.setListener(object : WritingFeatureListener {
            override fun onWritingModification() { heard += "modify" }
            override fun onWritingCheck() { heard += "check" }
        })
        // flAction reaches onWritingCheck, not onWritingModification.
        actions.findViewById<View>(R.id.flAction).performClick()
        actions.findViewById<View>(R.id.flWritingModification).performClick()

        assertEquals(listOf("tone", "length", "check", "modify"), heard)
    }
}
