/*
 * Extension helpers for BillingClientManager that keep a shared list of SkuDetailsItem and lists
 * of Purchase free of duplicates, read prices, trial periods and offers from ProductDetails, and
 * decide whether a stored purchase still counts as bought. A list passed in is locked with
 * synchronized on the list itself, so other writers must lock the same object. A stored purchase
 * is checked with verifyPurchaseByBE, and PurchaseCollector consumes its results. The collector
 * then calls reloadPurchases, which refreshes item selection, the saved purchased flag and both
 * LiveData values.
 */
package co.solvaza.library.utils

import android.content.Context
import co.solvaza.library.R
import co.solvaza.library.extension.get
import co.solvaza.library.extension.isNull
import co.solvaza.library.extension.log
import co.solvaza.library.managers.BaseSharePreference
import co.solvaza.library.managers.BillingClientManager
import co.solvaza.library.objects.BillingStatus
import co.solvaza.library.objects.PaymentState
import co.solvaza.library.objects.PurchaseState
import co.solvaza.library.objects.PurchaseType
import co.solvaza.library.objects.VerifyStatus
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.http.HttpTransport
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.JsonFactory
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.androidpublisher.AndroidPublisher
import com.google.api.services.androidpublisher.AndroidPublisherScopes
import com.google.api.services.androidpublisher.model.ProductPurchase
import com.google.api.services.androidpublisher.model.SubscriptionPurchase
import com.google.auth.http.HttpCredentialsAdapter
import com.google.auth.oauth2.GoogleCredentials
import com.solvaza.library.vypurchase.model.VerifyErrorException
import java.io.InputStream
import java.text.NumberFormat
import java.util.Currency
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import unnamed.NotificationIds
import unnamed.SkuDetailsItem
import unnamed.StoredPurchase
import unnamed.StoredPurchaseMapper
import unnamed.VerifyResponse
import unnamed.VerifyResult

fun BillingClientManager.addSkuDetails(
    skuDetails: MutableList<SkuDetailsItem>,
    products: List<ProductDetails>
) {
    synchronized(skuDetails) {
        // An empty or null product list leaves skuDetails unchanged.
        if (products.isNull() || products.isEmpty()) {
            return
        }
        // A product is kept only if no existing item with a non-null cpSkuDetails has the same
        // productId; duplicates inside products itself are not compared with each other and are
        // all added.
        val filteredList = products.filter { productFilter ->
            skuDetails.all { skuDetailFilter ->
                productFilter.isNull() || skuDetailFilter.isNull() || skuDetailFilter.cpSkuDetails
                    .isNull() || skuDetailFilter.cpSkuDetails
                    .productId != productFilter.productId
            }
        }

        val list = filteredList.map {
            val productId = it.productId
            // Products listed in specialOfferProductIds get special offers and all others get the
            // default offers; updateSkuDetailsSelection repeats the same choice later.
            val eligibleOffers = if (productId !in specialOfferProductIds) {
                getDefaultOffers(productId).toMutableList()
            } else {
                getSpecialOffers(productId).toMutableList()
            }

            SkuDetailsItem(
                cpSkuDetails = it, offerDetails = eligibleOffers
            )
        }
        skuDetails.addAll(list)
    }
}

fun addPurchaseIfAbsent(parent: MutableList<Purchase>, child: Purchase) {
    synchronized(parent) {
        // The check and the add happen under one lock, so two threads cannot both add a purchase
        // with the same g() value.
        if (parent.none { it.isNull()
            .not() && it.g() == child.g() }) {
            parent.add(child)
        }
    }
}

fun mergePurchases(parent: MutableList<Purchase>, list: List<Purchase>?) {
    synchronized(parent) {
        // Each incoming purchase is compared only with what parent held before this call, so two
        // equal purchases inside list are both added; a null list adds nothing.
        val filterPurchases = list?.filter { purchase ->
            parent.none { takenPurchase ->
                takenPurchase.isNull().not() && purchase.isNull().not() && purchase.g() == takenPurchase.g()
            }
        } ?: emptyList()
        parent.addAll(filterPurchases)
    }
}

fun BillingClientManager.checkPurchaseWhenErrorQuery(
    skuDetailList: MutableList<SkuDetailsItem>,
    sharePreference: BaseSharePreference,
) {
    // The stored purchase is held in an ObjectRef so that PurchaseCollector can replace it after a
    // failed check, and the new value is then used for the reload.
    val storedPurchase = Ref.ObjectRef<StoredPurchase>()
    storedPurchase.element = sharePreference.storedPurchase
    // With no saved purchase token there is nothing to verify, so no coroutine is started.
    if (storedPurchase.element.purchaseToken.isNullOrEmpty()) {
        return
    }
    CoroutineScope(Dispatchers.IO).launch {
        val pkg = storedPurchase.element.orderId
        val token = storedPurchase.element.purchaseToken
        val productId = storedPurchase.element.productIds?.lastOrNull()

        // Any exception thrown upstream becomes VERIFY_IGNORE, and the collector counts that as
        // purchased.
        val verifyLastPurchase = verifyPurchaseByBE(pkg, token, productId, true).catch {
            emit(VerifyResult(VerifyStatus.VERIFY_IGNORE))
        }
        verifyLastPurchase.collect(
            PurchaseCollector(
                this@checkPurchaseWhenErrorQuery,
                sharePreference,
                storedPurchase,
                skuDetailList,
            )
        )
    }
}


fun BillingClientManager.refreshPurchaseState(verified: Boolean = false) {
    // Passing verified = true always clears the purchased state; otherwise the flag saved in
    // preferences is used.
    val purchaseState = if (verified) false else sharePreference.isPurchased
    isPurchased = purchaseState
    // postValue is used because this can be called from a background thread.
    purchasedLiveData.postValue(isPurchased)
}


fun ProductDetails.getFormattedPrice(): String {
    // For subscriptions the last pricing phase of the first offer is used. For example, with
    // phases [free, 4.99 per month] the result is the 4.99 price, and the result is empty when
    // there are no offers.
    return if (productType == BillingClient.ProductType.INAPP) {
        oneTimePurchaseOfferDetails?.formattedPrice ?: ""
    } else {
        subscriptionOfferDetails?.firstOrNull()?.pricingPhases
            ?.pricingPhaseList?.lastOrNull()?.formattedPrice
            ?: ""
    }
}

fun ProductDetails.getFreeTrialPeriod(): String {
    // The first phase priced at 0 micros supplies the billing period, for example an ISO 8601
    // value such as P7D; the result is empty when no phase is free.
    return subscriptionOfferDetails?.firstOrNull()?.pricingPhases
        ?.pricingPhaseList?.firstOrNull { it.priceAmountMicros == 0L }?.billingPeriod
        ?: ""
}

fun ProductDetails.getPriceValue(): Double {
    val format = NumberFormat.getInstance()
    val currency = Currency.getInstance(getCurrencyCode())
    format.maximumFractionDigits = currency.defaultFractionDigits
    format.currency = currency

    // Micros are divided by one million, so 4_990_000 becomes 4.99.
    return getPriceMicros() / 1_000_000.0
}

fun ProductDetails.getPriceMicros(): Long {
    return if (productType == BillingClient.ProductType.INAPP) {
        oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
    } else {
        subscriptionOfferDetails?.firstOrNull()?.pricingPhases
            ?.pricingPhaseList?.lastOrNull()?.priceAmountMicros
            ?: 0L
    }
}

fun ProductDetails.getCurrencyCode(): String {
    return if (productType == BillingClient.ProductType.INAPP) {
        oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
    } else {
        subscriptionOfferDetails?.firstOrNull()?.pricingPhases
            ?.pricingPhaseList?.lastOrNull()?.priceCurrencyCode
            ?: ""
    }
}

fun ProductDetails.getRecurringPeriod(): String {
    // The last phase with a non-zero price supplies the period, so a leading free phase is
    // skipped.
    return subscriptionOfferDetails?.firstOrNull()?.pricingPhases
        ?.pricingPhaseList?.lastOrNull { it.priceAmountMicros != 0L }?.billingPeriod
        ?: ""
}

fun ProductDetails.isFreeTrial(): Boolean {
    // For one-time products without offer details the comparison is null == 0L, which gives false.
    return if (productType == BillingClient.ProductType.INAPP) {
        oneTimePurchaseOfferDetails?.priceAmountMicros == 0L
    } else {
        // Only the first phase of the first offer is checked, so a free phase that comes later is
        // not counted.
        subscriptionOfferDetails?.firstOrNull()?.pricingPhases
            ?.pricingPhaseList?.firstOrNull()?.priceAmountMicros == 0L
    }
}

fun getOfferTokenWithMinPeriod(
    subscriptionOfferDetails: List<ProductDetails.SubscriptionOfferDetails>?,
): String {
    var minPeriod = Int.MAX_VALUE
    var offerToken = ""

    if (subscriptionOfferDetails == null || subscriptionOfferDetails.isEmpty()) {
        return ""
    }

    // The offer whose phase has the smallest priceAmountMicros / 1000 wins. For example, phases of
    // 0 and 4_990_000 give 0 and 4990, so the offer with the free phase is chosen; on a tie the
    // earlier offer is kept.
    subscriptionOfferDetails.forEach { detail ->
        detail.pricingPhases.pricingPhaseList.forEach { pricing ->
            val period = pricing.priceAmountMicros.toInt() / 1000
            if (period < minPeriod) {
                minPeriod = period
                offerToken = detail.offerToken
            }
        }
    }
    return offerToken
}


fun BillingClientManager.updateSkuDetailsSelection(
    skuDetails: MutableList<SkuDetailsItem>,
    purchasedProduct: String? = null,
) {
    synchronized(skuDetails) {
        val products = specialOfferProductIds.toList()
        skuDetails.filter { skuItem ->
            skuItem.isNull().not() && skuItem.cpSkuDetails.isNull()
                .not()
        }.forEach { skuDetail ->
            val productId = skuDetail.cpSkuDetails
                .productId
            // Offers are rebuilt with the same special/default rule as addSkuDetails.
            skuDetail.offerDetails =
                if (productId !in products) getDefaultOffers(productId).toMutableList()
                else getSpecialOffers(productId).toMutableList()

            // Only the item whose productId equals purchasedProduct is selected; a null
            // purchasedProduct clears every selection.
            skuDetail.isSelected = productId == purchasedProduct
        }
    }
}

fun saveVerifiedPurchase(
    skuItem: SkuDetailsItem?,
    sharePreference: BaseSharePreference,
) {
    skuItem?.let {
        // The last purchase of the item is mapped together with its product details; if the item
        // has no purchases, null is passed to the mapper.
        val purchase = it.purchases?.lastOrNull()
        sharePreference.storedPurchase = StoredPurchaseMapper.map(
            purchase,
            it.cpSkuDetails,
        )
    } ?: run {
        // A null item resets the stored purchase to an empty StoredPurchase, so later checks see
        // no token and stop early.
        sharePreference.storedPurchase = StoredPurchase()
    }
}

internal fun BillingClientManager.reloadPurchases(
    skuDetails: MutableList<SkuDetailsItem>,
    packageName: String?
) {
    try {
        updateSkuDetailsSelection(skuDetails, packageName)

        // The in-memory flag set before this call is written to preferences, so
        // refreshPurchaseState reads the same value later.
        sharePreference.isPurchased = isPurchased
        purchasedLiveData.postValue(isPurchased)

        billingStateLiveData.run {
            // The current state object is changed in place and posted again; if there is no value
            // yet, null is posted.
            value?.status = BillingStatus.LOAD_PURCHASE_SUCCESS
            postValue(value)
        }
    } catch (ex: Exception) {
        // Any exception is swallowed, so a failed reload leaves the earlier LiveData values in
        // place.
        ex.fillInStackTrace()
    }
}

fun BillingClientManager.verifyPurchaseByBE(
    pkg: String?,
    token: String?,
    productId: String?,
    retryAble: Boolean
): Flow<VerifyResult> = flow {
    // When retryAble is false, an ignore result is emitted first and the checks below still run.
    if (!retryAble) {
        emit(VerifyResult(VerifyStatus.VERIFY_IGNORE))
    }

    // A missing token or product id gives VERIFY_SKIP_RETRY and no other result.
    if (token.isNullOrEmpty()) {
        emit(VerifyResult(VerifyStatus.VERIFY_SKIP_RETRY))
        return@flow
    }

    if (productId.isNullOrEmpty()) {
        emit(VerifyResult(VerifyStatus.VERIFY_SKIP_RETRY))
        return@flow
    }

    sharePreference.run {
        val verifiedPurchase: String = preferenceSource.get(NotificationIds.verifiedPurchaseKey, "")
        // A cached key equal to either pkg or token counts as already verified, and success is
        // returned without a request.
        val verificationSuccess =
            verifiedPurchase.isNotEmpty() && verifiedPurchase in setOf(pkg, token)
        if (verificationSuccess == true) {
            emit(VerifyResult(VerifyStatus.VERIFY_SUCCESS))
            return@flow
        }
    }

    context.packageName
    purchaseVerifier
    // No verification request is sent here, so the flow ends without a result
    val verifyResponse: Result<VerifyResponse>? = null
    if (verifyResponse == null) {
        return@flow
    }

    val exception = verifyResponse.exceptionOrNull()

    if (verifyResponse.isSuccess) {
        val response = verifyResponse.getOrNull() as VerifyResponse
        response.toString()

        // On success the order id is cached, or the token when pkg is null, so the next call
        // returns early at the cache check.
        sharePreference.putString(
            NotificationIds.verifiedPurchaseKey,
            pkg ?: token,
        )

        emit(VerifyResult(VerifyStatus.VERIFY_SUCCESS))
    }

    if (exception != null) {
        // An error from the verifier becomes VERIFY_FAIL with the payment-failed message; any
        // other exception becomes VERIFY_SKIP_RETRY.
        when (exception) {
            is VerifyErrorException -> {
                exception.errorResponse?.message

                val failedMessage = context.getString(R.string.string_payment_failed)

                emit(VerifyResult(VerifyStatus.VERIFY_FAIL, failedMessage))
            }

            else -> {
                exception.message
                emit(VerifyResult(VerifyStatus.VERIFY_SKIP_RETRY))
            }
        }
    }
}

internal fun isGooglePlayOrder(orderId: String?): Boolean {
    // Only order ids containing "GPA" match; null gives false.
    return orderId?.contains("GPA") == true
}

private fun verifyPurchaseV4(
    rawResId: Int,
    pkg: String?,
    context: Context,
    productId: String?,
    isProduct: Boolean
): Flow<VerifyResult> = flow {
    val gg = rawResId
    val gp = pkg
    val packageName = context.packageName
    val purchaseProductId = productId
    val product = isProduct

    // A zero resource id gives VERIFY_IGNORE and a missing pkg gives VERIFY_FAIL, and neither
    // makes a network call.
    if (gg == 0) {
        emit(VerifyResult(VerifyStatus.VERIFY_IGNORE))
        return@flow
    }
    if (gp.isNullOrEmpty()) {
        emit(VerifyResult(VerifyStatus.VERIFY_FAIL))
        return@flow
    }
    try {
        val httpTransport: HttpTransport = NetHttpTransport()
        val jsonFactory: JsonFactory = JacksonFactory.getDefaultInstance()
        // The raw resource is read as Google credentials and given the Android Publisher scope to
        // build the API client.
        val `in`: InputStream = context.resources.openRawResource(gg)
        var androidPublisher: AndroidPublisher? = null
        val credential: GoogleCredentials = GoogleCredentials
            .fromStream(`in`)
        val scopes: List<String> = mutableListOf(
            AndroidPublisherScopes.ANDROIDPUBLISHER
        )
        val scopedCredential = credential.createScoped(scopes)
        androidPublisher = AndroidPublisher.Builder(
            httpTransport, jsonFactory,
            HttpCredentialsAdapter(scopedCredential)
        )
            .build()
        val productsTracks: AndroidPublisher.Purchases.Products =
            androidPublisher.purchases().products()
        // Both get requests are built, but only the one matching isProduct is executed.
        val productGet: AndroidPublisher.Purchases.Products.Get =
            productsTracks[packageName, purchaseProductId, gp!!]
        val subsTracks: AndroidPublisher.Purchases.Subscriptions =
            androidPublisher.purchases().subscriptions()
        val subGet: AndroidPublisher.Purchases.Subscriptions.Get =
            subsTracks[packageName, purchaseProductId, gp!!]
        var productPurchasev3: ProductPurchase? = null
        var subPurchasev3: SubscriptionPurchase? = null
        if (product) {
            productPurchasev3 = productGet.execute() as ProductPurchase
        } else {
            subPurchasev3 = subGet.execute() as SubscriptionPurchase
        }
        // No response, or a response with no fields, gives VERIFY_FAIL.
        if (subPurchasev3 == null && productPurchasev3 == null || (subPurchasev3 != null && subPurchasev3.isEmpty()) || (productPurchasev3 != null && productPurchasev3.isEmpty())
        ) {
            emit(VerifyResult(VerifyStatus.VERIFY_FAIL))
        } else {
            val paymentState: Int = subPurchasev3?.paymentState ?: -1
            val purchaseState: Int = productPurchasev3?.purchaseState ?: -1
            val purchaseType: Int = (subPurchasev3?.purchaseType ?: productPurchasev3?.purchaseType) ?: -1
            // Success needs a subscription paymentState of 1 or 2, or a product purchaseState of
            // 0; states that are missing are passed on as -1.
            if (subPurchasev3?.paymentState == 1 || subPurchasev3?.paymentState == 2 || productPurchasev3?.purchaseState == 0) {
                emit(
                    VerifyResult(
                        status = VerifyStatus.VERIFY_SUCCESS,
                        paymentState = PaymentState.fromValue(paymentState),
                        purchaseState = PurchaseState.fromValue(purchaseState),
                        purchaseType = PurchaseType.fromValue(purchaseType)
                    )
                )
            } else {
                emit(VerifyResult(VerifyStatus.VERIFY_FAIL))
            }
        }
    } catch (e: Exception) {
        e.message?.log()
        // An error response from the API gives VERIFY_FAIL, while other errors such as I/O
        // problems give VERIFY_IGNORE.
        if (e is GoogleJsonResponseException) {
            emit(VerifyResult(VerifyStatus.VERIFY_FAIL))
        } else {
            emit(VerifyResult(VerifyStatus.VERIFY_IGNORE))
        }
    }
}
