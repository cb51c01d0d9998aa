/*
 * Starts the real MainActivity under Robolectric and invokes MainActivityAction with 1. It then
 * drains the main looper so posted work runs, and reads the next activity the main activity
 * started. Koin is stopped after each test.
 */
package unnamed


import ai.fenribex.grammargpt.MainActivity
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sidebar's upgrade card opens the store page of the sidebar, as home's store page. */
@RunWith(RobolectricTestRunner::class)
class MainActivityActionTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun upgradeCardOpensTheSidebarStore() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainActivityAction(main, 1).invoke()
        shadowOf(Looper.getMainLooper()).idle()

        val store = shadowOf(main).nextStartedActivity
        assertTrue(store.component!!.className.startsWith("ai.fenribex.grammargpt.feature.directstore."))
        assertEquals("home", store.getStringExtra("KEY_PAGE_NAME"))
    }
}
