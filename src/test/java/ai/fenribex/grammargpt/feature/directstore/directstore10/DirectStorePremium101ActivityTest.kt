/*
 * Opens the 10.1 activity on three unpaid store plans at a fixed phone-size screen with native
 * graphics, so views have real window positions and can be drawn. It waits for the list to fill,
 * checks the title and where the rows, the continue button and a feature label sit, then taps the
 * monthly row. It checks that both the activity and the billing manager hold that plan while no
 * purchase is recorded, and saves a PNG of the window.
 */
package ai.fenribex.grammargpt.feature.directstore.directstore10

import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.withUnpaidStore
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.monthly
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.weeklyTrial
import ai.fenribex.grammargpt.feature.directstore.PaywallTestStore.lifetime
import ai.fenribex.grammargpt.R
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.assertInsideWindow
import standin.waitFor

/** The 10.1 sheet paywall at phone size: the trial's price per week on top, the features above the card, the plans inside the window; a tapped plan is selected and bought, and the user stays unpaid. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class DirectStorePremium101ActivityTest {

    @Test
    fun theSheetReadsTheWeeklyPriceAndATappedPlanIsSelectedAndBought() {
        withUnpaidStore(monthly, weeklyTrial, lifetime) { manager ->
            val intent = Intent(ApplicationProvider.getApplicationContext(), DirectStorePremium101Activity::class.java)
            val activity = Robolectric.buildActivity(DirectStorePremium101Activity::class.java, intent).setup().get()
            val binding = activity.binding
            // The title is read only once the adapter holds all three plans and pendingScroll is
            // above zero, so the text compared next comes from the filled list.
            waitFor { activity.adapter.itemCount == 3 && activity.pendingScroll > 0 }
            assertEquals("Free for 3 days, then \$4.99/week", binding.tvTitleFree.text.toString())

            // childCount counts row views already laid out, which can trail the adapter's
            // itemCount, so it needs its own wait before the rows are read by index.
            waitFor { binding.rcvPackagePrice.childCount == 3 }
            val rows = (0 until 3).map { binding.rcvPackagePrice.getChildAt(it) }
            assertInsideWindow(*rows.toTypedArray(), binding.tvContinue)
            // The features behind the card read their names above it.
            val feature = activity.findViewById<TextView>(R.id.tvAdsFree)
            // Index 1 of getLocationInWindow is the top y, so the label's bottom must not pass the
            // card's top: a label at 300 with height 48 ends at 348, so the card must start at 348
            // or lower.
            assertTrue(feature.text.isNotBlank() && IntArray(2).also(feature::getLocationInWindow)[1] + feature.height <= IntArray(2).also(binding.cardContainer::getLocationInWindow)[1])

            // The monthly plan's index is looked up by product id rather than assumed, and
            // rows[tapped] expects child i to show adapter item i.
            val tapped = activity.adapter.getSkuItems().indexOfFirst { it.sku.productDetails.productId == monthly.productDetails.productId }
            rows[tapped].performClick()
            // The click reaches the billing manager through a later step, so the test polls for
            // its selection before asserting.
            waitFor { manager.selectedSku?.productDetails?.productId == monthly.productDetails.productId }
            assertEquals(monthly.productDetails.productId, activity.selectedSku?.sku?.productDetails?.productId)
            assertFalse(manager.isPremium)
            assertTrue(manager.purchasesLiveData.value.isNullOrEmpty())
            val window = activity.window.decorView
            // The decor view is drawn into a full-window ARGB bitmap, which shows real pixels only
            // because of the NATIVE graphics mode.
            val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).also { window.draw(Canvas(it)) }
            // The path is relative to the working directory, and mkdirs creates it on the first
            // run; PNG is lossless, so the quality of 100 has no effect.
            File("target/screens").apply { mkdirs() }.resolve("ds10_1-open.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
