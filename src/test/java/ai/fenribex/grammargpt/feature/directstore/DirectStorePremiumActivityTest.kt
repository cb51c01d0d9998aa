/*
 * Opens the DS_PREMIUM paywall twice on the app's billing manager. The first test checks that
 * plans posted after the screen is built reach its list, with their configured titles and a
 * default choice. The second checks that asking for a rewarded ad with no network runs the failure
 * callback. Unlike the sibling tests, plans here arrive through postValue after setup, so the
 * looper must be idled before the list is read.
 */
package ai.fenribex.grammargpt.feature.directstore

import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.plan
import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The DS_PREMIUM paywall, opened from the sidebar, lists the store's plans for an unpaid user. */
@RunWith(RobolectricTestRunner::class)
class DirectStorePremiumActivityTest {

    @Test
    fun opensForAnUnpaidUserAndListsTheStorePlans() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        shadowOf(Looper.getMainLooper()).idle()
        // The intent DirectStoreLauncher.launch builds for this style.
        val intent = Intent(app, DirectStorePremiumActivity::class.java)
            .putExtra("KEY_DS_CONDITION", DirectStoreFrom.SIDEBAR.source)
            .putExtra("ds_style", DirectStoreStyle.DS_PREMIUM.name)
            .putExtra("KEY_EXTRA_INFO", hashMapOf("page_name" to "sidebar"))
        // The screen is built before any plans exist, so it has to pick them up from the live-data
        // update.
        val controller = Robolectric.buildActivity(DirectStorePremiumActivity::class.java, intent).setup()
        // The store answers with its products; nothing is owned.
        app.billingClientManager.skuDetailsLiveData.postValue(
            listOf(plan("ai.fenribex.grammargpt.weeklytrial", micros = 1990000), plan("ai.fenribex.grammargpt.lifetime", micros = 29990000)),
        )
        shadowOf(Looper.getMainLooper()).idle()

        val activity = controller.get()
        assertFalse(activity.isFinishing)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Robolectric does no layout of its own, so without measure and layout the list would have
        // no attached children to read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        assertEquals(2, list.adapter?.itemCount)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txtName).text.toString() }
        // The item store config's titles for the two products.
        assertEquals(listOf("Weekly", "Pay once, use forever"), names)
        // Of the two products, the weekly one is the one picked by default.
        assertEquals("ai.fenribex.grammargpt.weeklytrial", activity.selectedSku?.sku?.productDetails?.productId)
        controller.pause().stop().destroy()
        // The shared plan list is emptied once the screen is gone.
        app.billingClientManager.skuDetailsLiveData.value = emptyList()
    }

    @Test
    fun aRewardedAdAskedForFromThePaywallFailsToLoadOffline() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        shadowOf(Looper.getMainLooper()).idle()
        val intent = Intent(app, DirectStorePremiumActivity::class.java)
            .putExtra("KEY_DS_CONDITION", DirectStoreFrom.REWARD_ADS.source)
        val controller = Robolectric.buildActivity(DirectStorePremiumActivity::class.java, intent).setup()
        // These flags record which of the two callbacks ran.
        var failed = false
        var rewarded = false

        // The first lambda is the failure path and the second is the reward, as the assertions
        // below rely on.
        controller.get().showRewardAds({ failed = true }, { rewarded = true }, "get_free_checks")
        shadowOf(Looper.getMainLooper()).idle()

        // No ad network answers: the failure path runs, no reward is given and no ad is showing.
        assertTrue(failed)
        assertFalse(rewarded)
        // isAdShowing stays false, so nothing was left on screen after the failed load.
        assertFalse(app.isAdShowing())
        controller.pause().stop().destroy()
    }
}
