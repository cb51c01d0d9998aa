/*
 * Matches the intent's key_product_id extra against the productDetails ids already held in
 * skuDetailsLiveData, with nothing fetched here. A missing extra, an unloaded list or no match
 * skips the purchase without any message.
 */
package ai.fenribex.grammargpt.feature.keyboard.directstore

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.solvaza.library.managers.BillingClientManager2
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.get
import unnamed.SkuDetail

/**
 * Activity that launches the billing flow for the product id passed in the intent, then finishes.
 */
class BillingLaunchActivity : AppCompatActivity() {
    private val billingManager: BillingClientManager2 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<BillingClientManager2>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val productId = intent.getStringExtra("key_product_id")
        var skuDetail: SkuDetail? = null
        if (productId != null)
            skuDetail = billingManager.skuDetailsLiveData.value?.find { it.productDetails.productId == productId }

        if (skuDetail != null) {
            billingManager.launchBillingFlow2(this, skuDetail)
        }

        // Runs on every path, including right after launchBillingFlow2 has been given this
        // activity.
        finish()
    }
}
