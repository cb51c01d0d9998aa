/*
 * Builds a ConsumablePurchaseManager by hand from an in-memory Room database, a real billing
 * manager and a Firestore credit pool aimed at a loopback port where nothing listens yet. A
 * delivered purchase must then fail to be credited and be kept as a pending grant. The Firestore
 * stub is then started on that port and network callbacks fire. The manager must credit the grant
 * once, drop it, and record one PURCHASE transaction. The finally block stops the stub, the
 * billing connection and the database, and restores the shared config and purchase state whatever
 * the outcome.
 */
package ai.fenribex.grammargpt.core.consumable.purchase

import ai.fenribex.grammargpt.core.consumable.store.FirestoreCreditPool
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import ai.fenribex.grammargpt.core.firebase.auth.FirebaseAnonymousAuthProvider
import ai.fenribex.grammargpt.core.firebase.firestore.FirestoreRestClient
import ai.fenribex.grammargpt.data.repository.PendingGrantRepositoryImpl
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.room.Room
import co.solvaza.library.managers.BillingClientManager2
import com.android.billingclient.api.Purchase
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import unnamed.CreditTransactionRepository
import unnamed.DeviceIdProvider
import unnamed.GetPendingGrantsUseCase
import unnamed.PendingGrantRemover
import unnamed.PurchaseStateHolder
import unnamed.RecordPurchaseUseCase
import unnamed.RecordSaveUseCase
import unnamed.RemoteConfigs

/** A credit pack bought while Firestore (stubs/firestore/server.py) is unreachable. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsumablePurchaseManagerTest {

    /**
     * Polls condition, idling the main looper between checks so posted LiveData and callback work
     * runs, and fails the test after 20 s.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun aFailedGrantIsKeptAndRetriedWhenTheNetworkReturns() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // FirebaseApp may already be set up by an earlier test in this process, and initializing
        // the default app a second time throws.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(
                context,
                FirebaseOptions.Builder().setProjectId("grammar-test").setApplicationId("1:1:android:1").setApiKey("test").build(),
            )
        }
        // Kept so the finally block can restore the served packs.
        val packs = RemoteConfigs.consumableCreditConfig.second
        RemoteConfigs.consumableCreditConfig.second =
            """[{"name":"default","feature":"ai_detector","configs":[{"item":"credits_500","amount":500}]}]"""
        // Binding port 0 gets a free port from the OS, and use closes the socket at once. Requests
        // to that port then fail until the stub claims it below, which makes the first grant fail.
        val port = ServerSocket(0).use { it.localPort }
        val auth = FirebaseAuth.getInstance()
        val device = object : DeviceIdProvider {
            override suspend fun getDeviceId() = "DEVICE-2"
        }
        val pool = FirestoreCreditPool(FirestoreRestClient(auth, FirebaseAnonymousAuthProvider(auth), "http://127.0.0.1:$port"), device)
        // One in-memory database backs the grant store, the remover, the pending-grant query and
        // the transaction repository, so the retry's deletion and its PURCHASE row land in the
        // same place.
        val db = Room.inMemoryDatabaseBuilder(context, GrammarRoomDatabase::class.java).build()
        val dao = db.pendingGrantDao()
        val billing = BillingClientManager2(context, emptyMap())
        billing.initialize()
        val manager = ConsumablePurchaseManager(
            context, billing, pool,
            RecordSaveUseCase(PendingGrantRepositoryImpl(dao)), PendingGrantRemover(dao),
            GetPendingGrantsUseCase(dao), RecordPurchaseUseCase(CreditTransactionRepository(db)),
        )
        var firestore: Process? = null
        try {
            // Started before the purchase is delivered, so the manager is running when the
            // LiveData value changes.
            manager.start()
            val purchase = Purchase(
                """{"orderId":"GPA.77","packageName":"ai.fenribex.grammargpt","productId":"credits_500",
                "purchaseTime":1,"purchaseState":0,"purchaseToken":"token-77","acknowledged":false}""",
                "",
            )
            // The store delivers the purchase; with no network the grant fails and is kept.
            billing.purchasesLiveData.value = listOf(purchase)
            waitUntil { runBlocking { dao.getAll() }.isNotEmpty() }
            // single() also fails unless exactly one grant was kept for the one purchase.
            val pending = dao.getAll().single()
            assertEquals("token-77", pending.purchaseToken)
            // The amount and feature come from the one configured pack, since the purchase JSON
            // carries only the product id.
            assertEquals(500L, pending.amount)
            assertEquals("ai_detector", pending.feature)

            // The network returns: the kept grant is credited once and dropped.
            firestore = ProcessBuilder("python3", "stubs/firestore/server.py", port.toString()).redirectErrorStream(true).start()
            // Blocks until the stub prints its first line, so the retry below does not race the
            // server's start-up.
            firestore.inputStream.bufferedReader().readLine()
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Calls onAvailable on every network callback registered with the shadow
            // ConnectivityManager, which is what triggers the retry of kept grants.
            shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
            // The grant table empties only after the retry has handled the kept grant.
            waitUntil { runBlocking { dao.getAll() }.isEmpty() }
            // Reading the balance back from the stub shows the credit reached the server, not only
            // local state.
            assertTrue(pool.refresh("ai_detector"))
            assertEquals(500L, pool.balanceFlow("ai_detector").value)
            // Reads the transaction table straight through SQL so the row's stored type, amount
            // and feature are checked as written.
            db.openHelper.readableDatabase.query("SELECT type, amount, feature FROM credit_transactions").use {
                assertTrue(it.moveToFirst())
                assertEquals("PURCHASE 500 ai_detector", "${it.getString(0)} ${it.getLong(1)} ${it.getString(2)}")
                // A count of 1 shows the retry recorded the purchase once.
                assertEquals(1, it.count)
            }
        } finally {
            // firestore stays null if the test failed before the stub started, so the safe call
            // skips it.
            firestore?.destroy()
            billing.stopConnection()
            db.close()
            RemoteConfigs.consumableCreditConfig.second = packs
            PurchaseStateHolder.hasPurchased = null
        }
    }
}
