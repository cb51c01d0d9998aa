package ai.fenribex.grammargpt.feature.directstore.directstore12

import android.app.Application
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import co.solvaza.library.managers.BillingClientManager2
import com.android.billingclient.api.ProductDetails
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.RemoteConfigs
import unnamed.SkuDetail

/** The premium-12 paywall lists the store's credit packs with their credits; nothing is bought. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DirectStorePremium12ActivityTest {

    private val packId = "ai.fenribex.grammargpt.credits_500"

    private fun pack(): SkuDetail {
        val json = """{"productId":"$packId","type":"inapp","title":"500 credits","name":"500 credits",
            "description":"","skuDetailsToken":"token","oneTimePurchaseOfferDetails":{"priceAmountMicros":4990000,
            "priceCurrencyCode":"USD","formattedPrice":"$4.99"}}"""
        val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
        constructor.isAccessible = true
        return SkuDetail(constructor.newInstance(json))
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    @Test
    fun showsTheCreditPacksAndStaysUnpaid() {
        val configs = listOf(RemoteConfigs.itemStoreConfig, RemoteConfigs.storeConfig, RemoteConfigs.consumableCreditConfig)
        val saved = configs.map { it.second }
        RemoteConfigs.itemStoreConfig.second = """[{"item":"$packId","title":"Credit pack"}]"""
        RemoteConfigs.storeConfig.second = """[{"name":"DS12.0","items":["$packId"],"type":"onboarding","enabled":true}]"""
        RemoteConfigs.consumableCreditConfig.second =
            """[{"name":"DS12.0","feature":"ai_detector","configs":[{"item":"$packId","amount":500}]}]"""
        val manager = BillingClientManager2(ApplicationProvider.getApplicationContext(), emptyMap())
        stopKoin()
        startKoin { modules(module { single { manager } }) }
        try {
            manager.initialize()
            manager.skuDetailsLiveData.value = listOf(pack())

            val activity = Robolectric.buildActivity(DirectStorePremium12Activity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()

            val root = activity.binding.composeContent.getChildAt(0) as ViewRootForTest
            val shown = texts(root.semanticsOwner.unmergedRootSemanticsNode)
            assertTrue(shown.toString(), "Credit pack" in shown)
            assertTrue(shown.toString(), "500 credits" in shown)
            assertTrue(shown.toString(), shown.any { "4.99" in it })
            assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
        } finally {
            manager.stopConnection()
            stopKoin()
            configs.zip(saved).forEach { (pair, value) -> pair.second = value }
        }
    }
}
