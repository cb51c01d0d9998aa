@file:JvmName("BillingUtils")

package co.solvaza.library.utils

import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.managers.BillingClientManager2
import co.solvaza.library.objects.BillingStatus
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BillingStatusHolder
import unnamed.PurchaseRecord
import unnamed.SkuDetail

/**
 * Duplicates are matched by e(), the value savePurchase stores as the token, under the parent's
 * lock; null entries in parent never match.
 */
fun addIfAbsent(parent: MutableList<Purchase>, child: Purchase) {
    synchronized(parent) {
        val isAbsent = !parent.any { it.purchaseToken == child.purchaseToken }
        if (isAbsent) parent.add(child)
    }
}

/**
 * A null list adds nothing. Null elements of purchases are always kept, and duplicates inside
 * purchases are not removed.
 */
fun addAllIfAbsent(parent: MutableList<Purchase>, purchases: List<Purchase>?) {
    synchronized(parent) {
        val filteredList = purchases?.filter { itemFromList ->
            !parent.any { itemFromList.purchaseToken == it.purchaseToken }
        } ?: mutableListOf()
        parent.addAll(filteredList)
    }
}

/**
 * Sku details are refreshed before the purchased flag is stored and posted. An exception silently
 * skips every later step.
 */
fun loadPurchases(service: BillingClientManager2, skuDetails: List<SkuDetail?>, purchaseCode: String?) {
    try {
        service.updateSkuDetails(skuDetails, purchaseCode)
        service.trackingStorage.storeData(
            service.isAppPurchased,
            service.trackingStorage.purchasedKey
        )
        service.isAppPurchasedLiveData.postValue(service.isAppPurchased)
        (service.statusLiveData.value as BillingStatusHolder?)?.apply {
            this.purchaseStatus = BillingStatus.LOAD_PURCHASE_SUCCESS
        }
        // The same holder is reposted so observers see the changed purchaseStatus.
        service.statusLiveData.postValue(service.statusLiveData.value)
    } catch (ignored: Exception) {
        ignored.fillInStackTrace()
    }
}

fun BillingClientManager2.updateSkuDetails(skuDetails: List<SkuDetail?>, purchaseCode: String?) {
    synchronized(skuDetails) {
        val subIds = this.subExtraList.toList()
        skuDetails.filterNotNull().forEach {
            val productId = it.details.productId
            // Ids in subIdList take secondary purchases, all others primary. Only the sku equal to
            // purchaseCode ends selected; a null code clears every selection.
            val purchaseList = if (!subIds.contains(productId)) {
                getPrimaryPurchasesForSku(productId).toMutableList()
            } else {
                getSecondaryPurchasesForSku(productId).toMutableList()
            }
            it.purchases = purchaseList
            it.isSelected = productId == purchaseCode
        }
    }
}

fun BillingClientManager2.restorePremiumState(callback: Boolean) {
    var isPremium = false
    // With callback true the premium flag is reset to false; otherwise the stored flag under
    // purchasedKey is read, defaulting to false.
    if (!callback) {
        val storage = trackingStorage
        var value: Any = false
        val preferences = ExtensionUtils.getPreferences(storage.context)
        val key = storage.purchasedKey
        val type: KClass<*> = Boolean::class
        // type is fixed to Boolean, so only the getBoolean branch is reached.
        val storedValue: Any? = when (type) {
            Int::class -> preferences.getInt(key, value as Int)
            Long::class -> preferences.getLong(key, value as Long)
            Boolean::class -> preferences.getBoolean(key, false)
            String::class -> preferences.getString(key, value as String)
            Float::class -> preferences.getFloat(key, value as Float)
            Set::class -> preferences.getStringSet(key, null)
            else -> value
        }
        if (storedValue != null) {
            value = storedValue
        }
        isPremium = value as Boolean
    }
    this.isAppPurchased = isPremium
    this.isAppPurchasedLiveData.postValue(this.isAppPurchased)
}

fun BillingClientManager2.checkPurchaseWhenErrorQuery(
    skuDetailList: List<SkuDetail?>,
    sharePreference: BaseSharePreference
) {
    var purchaseRecord = sharePreference.loadPurchaseRecord()
    // Nothing can be restored without a stored purchase token.
    if (purchaseRecord.purchaseToken.isNullOrEmpty())
        return

    CoroutineScope(Dispatchers.Main).launch {
        // Fetches the remote purchase to restore it
    }
}

/**
 * Stores the last purchase of this sku; a null receiver stores an empty PurchaseRecord,
 * overwriting the previous one.
 */
fun SkuDetail?.savePurchase(sharePreference: BaseSharePreference) {
    val purchaseRecord = this?.let {
        val purchase = it.purchases?.lastOrNull()
        val orderId = purchase?.orderId
        val purchaseToken = purchase?.purchaseToken
        val skus = purchase?.products
        val accountId = purchase?.accountIdentifiers?.obfuscatedAccountId
        val profileId = purchase?.accountIdentifiers?.obfuscatedProfileId
        it.details.getRecurringPeriod()

        PurchaseRecord().apply {
            this.orderId = orderId
            this.purchaseToken = purchaseToken
            this.skus = skus
        }
    }
    purchaseRecord?.let {
        sharePreference.storeData(it, sharePreference.purchaseDataKey)
    } ?: run {
        PurchaseRecord().run {
            sharePreference.storeData(this, sharePreference.purchaseDataKey)
        }
    }
}

/**
 * Subscriptions use the last phase of the first offer, the recurring price after any intro phases;
 * missing data gives an empty string.
 */
fun ProductDetails.getFormattedPrice() = when (productType) {
    BillingClient.ProductType.INAPP -> oneTimePurchaseOfferDetails?.formattedPrice
    else -> subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice
}.orEmpty()

/**
 * Phases [P1W at 0 micros, P1M at 4990000] give P1M here and P1W from getFreeTrialPeriod.
 */
/** The currency of the price that getFormattedPrice shows; empty without one. */
fun ProductDetails.getCurrencyCode(): String {
    return if (productType == BillingClient.ProductType.INAPP) {
        oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
    } else {
        subscriptionOfferDetails?.firstOrNull()?.pricingPhases
            ?.pricingPhaseList?.lastOrNull()?.priceCurrencyCode
            ?: ""
    }
}

fun ProductDetails.getRecurringPeriod() = subscriptionOfferDetails?.firstOrNull()
    ?.pricingPhases?.pricingPhaseList?.findLast { it.priceAmountMicros != 0L }?.billingPeriod
    .orEmpty()

/**
 * Returns 0 when there is no offer or phase.
 */
fun ProductDetails.getPriceMicros() = when (productType) {
    BillingClient.ProductType.INAPP -> oneTimePurchaseOfferDetails?.priceAmountMicros
    else -> subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.priceAmountMicros
} ?: 0L

fun ProductDetails.getFreeTrialPeriod() = subscriptionOfferDetails?.firstOrNull()
    ?.pricingPhases?.pricingPhaseList?.firstOrNull { it.priceAmountMicros == 0L }?.billingPeriod
    .orEmpty()

fun ProductDetails.getOfferId() = when (productType) {
    BillingClient.ProductType.INAPP -> null
    else -> subscriptionOfferDetails?.firstOrNull()?.offerId
}.orEmpty()
