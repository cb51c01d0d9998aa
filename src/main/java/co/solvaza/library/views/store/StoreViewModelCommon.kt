/*
 * Starts purchases through BillingClientManager and exposes the manager's own SKU and purchase
 * LiveData objects, so observers see its updates. For "subs" items, buy takes a token from the
 * first existing purchase that passes k(). That token is passed on, except for paid items whose
 * c() contains the premium SKU id.
 */
package co.solvaza.library.views.store

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import co.solvaza.library.managers.BillingClientManager
import co.solvaza.library.views.base.CommonBaseViewModel
import com.android.billingclient.api.Purchase
import unnamed.NotificationIds
import unnamed.SkuDetail

class StoreViewModelCommon(
    app: Application,
    private val billingClientManager: BillingClientManager
) : CommonBaseViewModel(app) {
    var skuList: MutableLiveData<List<SkuDetail>> = billingClientManager.skuList
    var purchaseList: MutableLiveData<List<Purchase>> = billingClientManager.purchaseList
    fun buy(activity: Activity, skuDetails: SkuDetail) {
        // oldPurchase is the last entry of that purchase's d() list; it stays null for other
        // items, when no purchase passes k(), or when that list is empty.
        val oldPurchase = if (skuDetails.details.d() == "subs") {
            billingClientManager.purchaseList.value
                ?.firstOrNull { it.k() }
                ?.d()
                ?.run { if (isNotEmpty()) last() else null }
        } else null

        // Both sides are uppercased, so the match ignores case; this branch runs only when a token
        // exists, yet it still sends null.
        if (!skuDetails.isFree() && skuDetails.details.c().uppercase()
                .contains(NotificationIds.getPremiumSkuId().uppercase()) && oldPurchase != null
        ) {
            billingClientManager.launchBillingFlow(
                activity = activity,
                skuDetail = skuDetails,
                oldPurchaseToken = null
            )
        } else {
            // purchase as normal
            billingClientManager.launchBillingFlow(
                activity = activity,
                skuDetail = skuDetails,
                oldPurchaseToken = oldPurchase
            )
        }
    }
}
