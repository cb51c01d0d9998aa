/*
 * Drives the real application through a consumable purchase. It waits for the start-up config
 * reload to finish, narrows the served credit packs to a single 500-credit item, and pushes a
 * purchase into the app's billing LiveData. It then polls the Koin-provided Room database until a
 * pending grant appears. tearDown restores the shared globals (the served packs and the purchase
 * state holder) and closes the database, so later tests start from the same state.
 */
package ai.fenribex.grammargpt.core.consumable.purchase

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.served
import standin.waitFor
import co.solvaza.library.extension.AppExtensions
import unnamed.PurchaseStateHolder
import unnamed.RemoteConfigs

/** A credit pack bought through the app as it starts: with no store or Firestore reachable, the grant is kept to retry. */
@RunWith(RobolectricTestRunner::class)
class AppCreditPackPurchaseTest {
    /**
     * Read when the test instance is built, before the test overwrites the packs, so tearDown can
     * put the served value back.
     */
    private val packs = RemoteConfigs.consumableCreditConfig.second

    @After
    fun tearDown() {
        RemoteConfigs.consumableCreditConfig.served = packs
        PurchaseStateHolder.hasPurchased = null
        GlobalContext.get().get<GrammarRoomDatabase>().close()
    }

    @Test
    fun theAppKeepsAPendingGrantForACreditPackBoughtOffline() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        // The app's start-up config reload (the worker's, off the main looper) settles first: it would put back the served packs.
        waitFor { AppExtensions.reloadJob?.isCompleted == true }
        // One pack maps the product credits_500 to 500 ai_detector credits, the same product the
        // purchase below carries.
        RemoteConfigs.consumableCreditConfig.second =
            """[{"name":"default","feature":"ai_detector","configs":[{"item":"credits_500","amount":500}]}]"""
        val dao = GlobalContext.get().get<GrammarRoomDatabase>().pendingGrantDao()
        // Setting value directly works because the Robolectric test body runs on the main thread.
        app.billingClientManager.purchasesLiveData.value = listOf(
            Purchase(
                """{"orderId":"GPA.88","packageName":"ai.fenribex.grammargpt","productId":"credits_500",
                "purchaseTime":1,"purchaseState":0,"purchaseToken":"token-88","acknowledged":false}""",
                "",
            ),
        )
        val end = System.currentTimeMillis() + 30_000
        // Each pass runs queued main-looper work, where LiveData observers and posted callbacks
        // run, then sleeps 50 ms, and fails after 30 s instead of hanging.
        while (runBlocking { dao.getAll() }.isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // The kept grant is the one for this purchase's token.
        assertEquals("token-88", runBlocking { dao.getAll() }.single().purchaseToken)
        // A consumable pack leaves the app non-premium.
        assertFalse(app.isPremium())
    }
}
