package ai.fenribex.grammargpt.feature.directstore.directstore11

import ai.fenribex.grammargpt.MainApplication
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import java.time.Duration
import com.android.billingclient.api.ProductDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import standin.resumeComposeMainDispatcher
import standin.served
import standin.stepFramesUntil
import unnamed.RemoteConfigs
import unnamed.SkuDetail

/** The launch-discount paywall shows its offer from the store's two plans; buying it ends unpaid. */
@RunWith(RobolectricTestRunner::class)
class DirectStorePremium11ActivityTest {

    private val weekly = "ai.fenribex.grammargpt.weekly"
    private val yearly = "ai.fenribex.grammargpt.yearly"

    private fun plan(id: String, period: String, micros: Long, price: String): SkuDetail {
        val json = """{"productId":"$id","type":"subs","title":"$id","name":"$id","description":"",
            "skuDetailsToken":"token","subscriptionOfferDetails":[{"offerIdToken":"offer","basePlanId":"base",
            "offerTags":[],"pricingPhases":[{"priceAmountMicros":$micros,"priceCurrencyCode":"USD",
            "formattedPrice":"$price","billingPeriod":"$period","recurrenceMode":1}]}]}"""
        val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
        constructor.isAccessible = true
        return SkuDetail(constructor.newInstance(json))
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    private fun texts(node: SemanticsNode): List<String> =
        nodes(node).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun showsTheOfferAndBuyingEndsUnpaid() {
        val manager = ApplicationProvider.getApplicationContext<MainApplication>().billingClientManager
        // The app's own start (billing connection, config reload) settles before the store's plans are set.
        shadowOf(Looper.getMainLooper()).idle()
        val configs = listOf(RemoteConfigs.itemStoreConfig, RemoteConfigs.storeConfig)
        val saved = configs.map { it.second }
        RemoteConfigs.itemStoreConfig.served = """[{"item":"$weekly"},{"item":"$yearly"}]"""
        RemoteConfigs.storeConfig.served =
            """[{"name":"DSPremium11","items":["$weekly","$yearly"],"type":"launch_custom_logic","enabled":true}]"""
        resumeComposeMainDispatcher()
        // The header's Lottie swings for ever: frames run only as the clock is moved a frame at a time.
        ShadowChoreographer.setPaused(true)
        val intent = Intent(ApplicationProvider.getApplicationContext(), DirectStorePremium11Activity::class.java)
            .putExtra("KEY_DS_CONDITION", DirectStoreFrom.ONBOARDING.source)
        val controller = Robolectric.buildActivity(DirectStorePremium11Activity::class.java, intent)
        try {
            val screen = controller.setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            manager.skuDetailsLiveData.value =
                listOf(plan(weekly, "P1W", 4990000, "$4.99"), plan(yearly, "P1Y", 29990000, "$29.99"))
            fun root() = (screen.binding.composeContent.getChildAt(0) as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode
            stepFramesUntil { root()?.let { "Claim offer" in texts(it) && "\$30" in texts(it) } == true }

            assertEquals(listOf(weekly, yearly), screen.currentState().products.map { it.sku.productDetails.productId })
            val root = root()!!
            val shown = texts(root)
            assertTrue(shown.toString(), "Limited time offer" in shown)
            // Without a screen config the full prices are compared: the yearly offer against the weekly plan.
            assertTrue(shown.toString(), "\$30" in shown && "\$5" in shown)

            // The store cannot be reached: the purchase ends unpaid and the screen stays.
            val buy = nodes(root).first { n ->
                n.config.getOrNull(SemanticsActions.OnClick) != null && "Claim offer" in texts(n)
            }
            buy.config[SemanticsActions.OnClick].action!!.invoke()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
            assertFalse(screen.isFinishing)
        } finally {
            // Stops the endless animation; the destroyed screen leaves no window or delegate behind for the next test.
            controller.get().binding.composeContent.disposeComposition()
            ShadowChoreographer.setPaused(false)
            controller.pause().stop().destroy()
            // Compose's JVM-wide dispatcher may wait on a frame posted while paused: run it now.
            resumeComposeMainDispatcher()
            shadowOf(Looper.getMainLooper()).idle()
            manager.skuDetailsLiveData.value = emptyList()
            configs.zip(saved).forEach { (pair, value) -> pair.served = value }
        }
    }
}
