/*
 * Builds the tab bar under an AppCompat light theme on a plain Application and records every
 * listener callback as a feature and flag pair. It then taps two tabs. The selection must follow
 * the last tap, and each tap must be reported once, in order, with forEvent true.
 */
package ai.fenribex.grammargpt.feature.keyboard.view

import ai.fenribex.grammargpt.R
import android.app.Application
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.TabSelectedListener

/** The keyboard's tab bar: a tapped tab is selected and reported to the listener as a user event. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeyboardTabBarViewTest {
    @Test
    fun tappingTabsReportsThemInOrder() {
        // The AppCompat theme wrapper gives the view's inflation the attributes it reads; per
        // @Config, a plain Application runs instead of the app's own.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val bar = KeyboardTabBarView(context, null)
        val heard = mutableListOf<Pair<KeyboardTabFeature, Boolean>>()
        bar.setItemKeyboardTabSelectedListener(object : TabSelectedListener {
            override fun onTabChanged(feature: KeyboardTabFeature, forEvent: Boolean) { heard += feature to forEvent }
        })
        bar.findViewById<View>(R.id.itemParaphrase).performClick()
        // The dictionary tab is tapped through its tvDictionarySearch view, not an item view as
        // for paraphrase.
        bar.findViewById<View>(R.id.tvDictionarySearch).performClick()
        assertEquals(KeyboardTabFeature.DICTIONARY, bar.selectedFeature)
        assertEquals(listOf(KeyboardTabFeature.PARAPHRASE to true, KeyboardTabFeature.DICTIONARY to true), heard)
    }
}
