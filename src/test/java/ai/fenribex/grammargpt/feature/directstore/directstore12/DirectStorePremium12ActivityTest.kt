/*
 * Points the remote configs at one credit pack, opens the premium-12 activity and only then
 * publishes the pack as store data, so the screen must react to the change. It reads the unmerged
 * Compose semantics tree to find the pack's title, its credit count and its price, and checks that
 * nothing was bought. The configs and the store list are app-wide state, so they are saved
 * beforehand and restored in finally, even when an assertion fails.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore12

import ai.fenribex.grammargpt.MainApplication
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.ProductDetails
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.resumeComposeMainDispatcher
import standin.served
import standin.waitFor
import unnamed.RemoteConfigs
import unnamed.SkuDetail

/** The premium-12 paywall lists the store's credit packs with their credits; nothing is bought. */
@RunWith(RobolectricTestRunner::class)
class DirectStorePremium12ActivityTest {

    private val packId = "ai.fenribex.grammargpt.credits_500"

    /**
     * Builds an in-app ProductDetails from JSON with a one-time offer, since the test has no store
     * to fetch it from.
     */
    private fun pack(): SkuDetail {
        val json = """{"productId":"$packId","type":"inapp","title":"500 credits","name":"500 credits",
            "description":"","skuDetailsToken":"token","oneTimePurchaseOfferDetails":{"priceAmountMicros":4990000,
            "priceCurrencyCode":"USD","formattedPrice":"$4.99"}}"""
        // The String constructor of ProductDetails is not public, so it is reached by reflection
        // and made accessible before use.
        val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
        constructor.isAccessible = true
        return SkuDetail(constructor.newInstance(json))
    }

    /**
     * Collects a node's own texts first and then its children's texts, depth first, so every text
     * in the subtree is included.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    @Test
    fun showsTheCreditPacksAndStaysUnpaid() {
        val manager = ApplicationProvider.getApplicationContext<MainApplication>().billingClientManager
        // The app's own start (billing connection, config reload) settles before the store's plans are set.
        shadowOf(Looper.getMainLooper()).idle()
        val configs = listOf(RemoteConfigs.itemStoreConfig, RemoteConfigs.storeConfig, RemoteConfigs.consumableCreditConfig)
        // Each config's second component is kept here and written back through served in finally.
        val saved = configs.map { it.second }
        RemoteConfigs.itemStoreConfig.served = """[{"item":"$packId","title":"Credit pack"}]"""
        // The store config's name "DS12.0" matches the consumable-credit entry below, which maps
        // the pack to 500 for ai_detector.
        RemoteConfigs.storeConfig.served = """[{"name":"DS12.0","items":["$packId"],"type":"onboarding","enabled":true}]"""
        RemoteConfigs.consumableCreditConfig.served =
            """[{"name":"DS12.0","feature":"ai_detector","configs":[{"item":"$packId","amount":500}]}]"""
        resumeComposeMainDispatcher()
        try {
            val activity = Robolectric.buildActivity(DirectStorePremium12Activity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // The plans are set after setup, so the test also checks that the screen takes store
            // updates while it is already open.
            manager.skuDetailsLiveData.value = listOf(pack())

            // The cast fails if Compose has not yet attached its root view as the first child of
            // composeContent.
            val root = activity.binding.composeContent.getChildAt(0) as ViewRootForTest
            // The credits of each pack are looked up off the main thread.
            waitFor { "500 credits" in texts(root.semanticsOwner.unmergedRootSemanticsNode) }
            val shown = texts(root.semanticsOwner.unmergedRootSemanticsNode)
            assertTrue(shown.toString(), "Credit pack" in shown)
            assertTrue(shown.toString(), "500 credits" in shown)
            // The price is matched as a substring because the formatted price may be shown inside
            // a longer label.
            assertTrue(shown.toString(), shown.any { "4.99" in it })
            assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
        } finally {
            // Emptying the store list stops the pack from leaking into later tests that share the
            // application.
            manager.skuDetailsLiveData.value = emptyList()
            configs.zip(saved).forEach { (pair, value) -> pair.served = value }
        }
    }
}
