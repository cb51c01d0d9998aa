package ai.fenribex.grammargpt.feature.directstore.directstore12

import ai.fenribex.grammargpt.MainApplication
import ai.fenribex.grammargpt.core.database.GrammarRoomDatabase
import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.extension.AppExtensions
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import standin.StandInProcess
import standin.resumeComposeMainDispatcher
import standin.served
import standin.stepFramesUntil
import standin.waitFor
import unnamed.CreditPool
import unnamed.PurchaseStateHolder
import unnamed.RemoteConfigs
import unnamed.SkuDetail

/**
 * A pack bought on the premium-12 paywall credits the feature its style sells it for; offline the grant is kept and
 * retried when the network returns. The app's own Firestore client (https://firestore.googleapis.com) reaches the
 * stand-in through the JVM's proxy settings, set before the app starts; until the stand-in runs, that port is closed.
 */
@RunWith(RobolectricTestRunner::class)
class DirectStorePremium12CreditPackTest {
    companion object {
        private val port = ServerSocket(0).use { it.localPort }

        @BeforeClass
        @JvmStatic
        fun routeFirestoreToTheStandIn() {
            val trust = StandInProcess("stubs/firestore/server.py", "$port", "--proxy").use { it.value("truststore") }
            mapOf("https.proxyHost" to "127.0.0.1", "https.proxyPort" to "$port", "javax.net.ssl.trustStore" to trust,
                "javax.net.ssl.trustStorePassword" to "changeit", "javax.net.ssl.trustStoreType" to "PKCS12").forEach(System::setProperty)
        }
    }

    private val configs = listOf(RemoteConfigs.itemStoreConfig, RemoteConfigs.storeConfig, RemoteConfigs.consumableCreditConfig)
    private val saved = configs.map { it.second }

    @After
    fun tearDown() {
        configs.zip(saved).forEach { (pair, value) -> pair.served = value }
        PurchaseStateHolder.hasPurchased = null
        GlobalContext.get().get<GrammarRoomDatabase>().close()
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    @Test
    fun thePackBoughtOnThePaywallOfflineIsKeptAndCreditedToItsStylesFeatureWhenTheNetworkReturns() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        // The app's own start (billing connection, config reload) settles before the store's plans are set: the reload (the
        // worker's, off the main looper) hands the configured items to billing, whose reload clears the plans it holds.
        waitFor { AppExtensions.reloadJob?.isCompleted == true }
        shadowOf(Looper.getMainLooper()).idle()
        resumeComposeMainDispatcher()
        RemoteConfigs.itemStoreConfig.served = """[{"item":"credits_500","title":"Credit pack"}]"""
        RemoteConfigs.storeConfig.served = """[{"name":"DS12.0","items":["credits_500"],"type":"onboarding","enabled":true}]"""
        RemoteConfigs.consumableCreditConfig.served = """[{"name":"default","feature":"humanizer","configs":[{"item":"credits_500","amount":500}]},
            {"name":"DS12.0","feature":"ai_detector","configs":[{"item":"credits_500","amount":500}]}]"""
        val json = """{"productId":"credits_500","type":"inapp","title":"500 credits","name":"500 credits","description":"",
            "skuDetailsToken":"token","oneTimePurchaseOfferDetails":{"priceAmountMicros":4990000,"priceCurrencyCode":"USD","formattedPrice":"$4.99"}}"""
        val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
        app.billingClientManager.skuDetailsLiveData.value = listOf(SkuDetail(constructor.newInstance(json)))
        val controller = Robolectric.buildActivity(DirectStorePremium12Activity::class.java).setup()
        try {
            val root = (controller.get().binding.composeContent.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
            fun texts(n: SemanticsNode) = nodes(n).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
            fun buy() = nodes(root).firstOrNull { SemanticsActions.OnClick in it.config && "Continue" in texts(it) }
            stepFramesUntil { buy() != null }
            buy()!!.config[SemanticsActions.OnClick].action!!.invoke()
            // No store answers the buy; the store's later report of the paid pack is this test's own.
            app.billingClientManager.purchasesLiveData.value = listOf(
                Purchase("""{"orderId":"GPA.12","packageName":"ai.fenribex.grammargpt","productId":"credits_500",
                    "purchaseTime":1,"purchaseState":0,"purchaseToken":"token-12","acknowledged":false}""", ""),
            )
            val dao = GlobalContext.get().get<GrammarRoomDatabase>().pendingGrantDao()
            waitFor { runBlocking { dao.getAll() }.isNotEmpty() }
            assertEquals("ai_detector", runBlocking { dao.getAll() }.single().feature)
            assertFalse(app.isPremium())
            // The network returns, Firestore with it: the kept grant is credited once and dropped.
            StandInProcess("stubs/firestore/server.py", "$port", "--proxy").use {
                shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
                waitFor { runBlocking { dao.getAll() }.isEmpty() }
                val pool = GlobalContext.get().get<CreditPool>()
                assertTrue(runBlocking { pool.refresh("ai_detector") })
                assertEquals(500L, pool.balanceFlow("ai_detector").value)
            }
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
