/*
 * Checks AllEmailTemplatesFragment in a bare FragmentActivity at a phone-sized configuration. The
 * onboarding role preference is set to STUDY before the fragment starts, so the list opens on the
 * student templates, of which there are 10. The worker tab switches the list to 9 templates.
 * Tapping a row posts its id and category to the activity's fragment result listener. Helpers lay
 * the RecyclerView out by hand and pump the main looper in real time until the adapter reaches the
 * expected count.
 */
package ai.fenribex.grammargpt.feature.email.templates

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.domain.model.onboarding.ObSurveyRoleSelection
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import co.solvaza.library.extension.ExtensionUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.assertInsideWindow

/** The templates library: opens on the onboarding role's category, switches tabs, hands a template back. */
@RunWith(RobolectricTestRunner::class)
class AllEmailTemplatesFragmentTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Measures the list and lays it out into a 1080 by 20000 px box, tall enough for every row
     * here to be bound as a child. It then reads each child's tvTemplateTitle in order.
     */
    private fun RecyclerView.titles(): List<String> {
        measure(0, 0)
        layout(0, 0, 1080, 20000)
        return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tvTemplateTitle).text.toString() }
    }

    /**
     * Idles the main looper every 20 ms of real time until the condition holds or 5 s pass, then
     * idles once more. A timeout does not fail here; the assertions that follow do.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** At phone size the close button, the tabs and the first template lie inside the window. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun studentRoleOpensStudentTemplates_workerTab_andPickReturnsTemplate() {
        val context = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the fragment already sees the STUDY role when it is
        // created.
        ExtensionUtils.sharedPreferences(context).edit()
            .putInt(SharedPreferenceKey.INT_ONBOARDING_SURVEY_1_SELECTION.name, ObSurveyRoleSelection.STUDY.value).commit()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AllEmailTemplatesFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Gives the fragment's view a NavController, since the fragment is not inside a nav graph.
        Navigation.setViewNavController(fragment.requireView(), NavController(activity))
        var picked: String? = null
        // The activity is resumed, so results posted under this key reach the listener at once.
        activity.supportFragmentManager.setFragmentResultListener("key_request_email_template", activity) { _, bundle ->
            picked = bundle.getString("key_result_template_id")
        }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvEmailTemplates)

        settle { list.adapter!!.itemCount == 10 }
        val view = fragment.requireView()
        // The close button, both tabs and the first row must lie within the window at this screen
        // size.
        assertInsideWindow(view.findViewById(R.id.ivClose), view.findViewById(R.id.llStudentTab), view.findViewById(R.id.llWorkerTab), list.getChildAt(0))
        val student = list.titles()
        assertEquals(10, student.size)
        assertEquals("Application follow up", student.first())

        // Switching to the worker tab reloads the list with the worker templates.
        fragment.requireView().findViewById<android.view.View>(R.id.llWorkerTab).performClick()
        settle { list.adapter!!.itemCount == 9 }
        val worker = list.titles()
        assertEquals(9, worker.size)
        assertEquals(listOf("Follow up", "Status update"), worker.take(2))

        // Child 1 is Status update; the result is the template id, a colon, then the category
        // name.
        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("status_update:WORKER", picked)
    }
}
