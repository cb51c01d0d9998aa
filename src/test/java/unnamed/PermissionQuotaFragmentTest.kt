package unnamed

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.databinding.ToolbarDetailFragmentBinding
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.served

/** The screens' free-use rule: a non-premium user's screen switches count up to the daily quota, then it is used up and starts again. */
@RunWith(RobolectricTestRunner::class)
class PermissionQuotaFragmentTest {
    class Screen : PermissionQuotaFragment<ToolbarDetailFragmentBinding>(ToolbarDetailFragmentBinding::class.java)

    @After
    fun tearDown() {
        RemoteConfigs.authServerConfig.served = ""
    }

    @Test
    fun nonPremiumSwitchesCountToTheQuotaThenItIsReset() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // The premium check's auth server: a closed port on this machine.
        shadowOf(Looper.getMainLooper()).idle()
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"http://127.0.0.1:9/auth-validator/"}"""
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = Screen()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val quota = app.quotaManager.quotaMap.getValue("screenSwitch")
        assertEquals(4, quota.quotaInfo.limitation)
        repeat(4) { screen.logQuotaRemain("switch") }
        // Four switches of a free user are counted...
        assertEquals(4, quota.storedUsage)
        // ...the fifth finds the quota used up: it is reached and starts again from zero.
        screen.logQuotaRemain("switch")
        assertEquals(0, quota.storedUsage)
        screen.logQuotaRemain("switch")
        assertEquals(1, quota.storedUsage)
    }
}
