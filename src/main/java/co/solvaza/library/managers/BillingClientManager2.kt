/*
 * Wraps a Play Billing client that connects, queries product details and owned purchases for the
 * ids in [skusList], and verifies and acknowledges purchases. It derives the premium flag and
 * publishes each step through LiveData. initialize() builds the client and calls
 * startConnection(); onBillingSetupFinished records the result and, on OK, calls loadData, which
 * reaches querySkuDetails and queryPurchases for both "subs" and "inapp". Purchase results go to
 * handlePurchases, which sorts them into ownedPurchases and subExtraPurchases and then calls
 * updatePurchaseState to set isAppPurchased. The BillingStatusHolder in statusLiveData is changed
 * in place and re-posted, and its connect, product and purchase states guard against overlapping
 * loads.
 */
package co.solvaza.library.managers

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.text.TextUtils
import android.util.Base64
import android.content.Intent

import androidx.lifecycle.MutableLiveData
import co.solvaza.library.extension.AppExtensions
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.objects.BillingStatus
import co.solvaza.library.utils.addAllIfAbsent
import co.solvaza.library.utils.addIfAbsent
import co.solvaza.library.utils.getFreeTrialPeriod
import co.solvaza.library.utils.loadPurchases
import co.solvaza.library.utils.restorePremiumState
import co.solvaza.library.utils.savePurchase
import co.solvaza.library.utils.updateSkuDetails
import co.solvaza.library.views.BaseApplication
import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.feature.keyboard.directstore.BillingLaunchActivity

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.Signature
import java.security.SignatureException
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.atomic.AtomicInteger

import kotlin.reflect.KClass
import kotlin.text.Charsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.AnalyticsEvent2
import unnamed.BillingStatusHolder
import unnamed.DsItemClickEvent
import unnamed.PurchaseStatus
import unnamed.SkuDetail
import unnamed.TrackingParams

/**
 * The manager is both the connection listener and the purchases-updated listener of the client
 * that initialize() builds. extraInfo is carried into click events and can be replaced by tracking
 * params restored after a purchase.
 */
class BillingClientManager2(val context: Application, var extraInfo: Map<String, Any>) : BillingClientStateListener,
    PurchasesUpdatedListener {

    /**
     * Set by launchBillingFlow2 to the product whose flow it last launched.
     */
    var selectedSku: SkuDetail? = null
    /**
     * False until the first connection attempt, so that attempt is made even offline; after that,
     * an offline attempt sets STOP_CONNECT instead.
     */
    var connectionStarted = false
    /**
     * Set by every launchBillingFlow2 call that reaches the launch, whatever its response code,
     * and cleared only by onPurchasesUpdated; while set, launches return false.
     */
    var isPurchasing: Boolean = false
    lateinit var billingClient: BillingClient
    var isLoaded = false
    /**
     * The default JVM setter of an is-prefixed property would be named setAppPurchased and clash
     * with the method below, so it is renamed. Writing the property directly skips the LiveData
     * post that setAppPurchased makes.
     */
    @set:JvmName("setIsAppPurchased")
    var isAppPurchased = false
    var billingFlag = false

    /**
     * Only updateSkuList grows this list; while it is empty, no product query runs.
     */
    var skusList: List<String> = emptyList()

    /**
     * This tracking context is set by setTrackingParams and restored from preferences in
     * onPurchasesUpdated. A null dsCondition is logged as "error_event" in click events.
     */
    var pageName: String? = null
    var dsName: String? = null
    var dsCondition: String? = null

    val tag: String = BillingClientManager2::class.java.simpleName

    /**
     * Verified purchases with no product in subExtraList, or every verified purchase when that
     * list is empty. If it is non-empty, updatePurchaseState turns premium on.
     */
    var ownedPurchases: MutableList<Purchase> = Collections.synchronizedList(ArrayList())
    /**
     * Verified purchases with at least one product in subExtraList; they never turn premium on.
     */
    var subExtraPurchases: MutableList<Purchase> = Collections.synchronizedList(ArrayList())
    /**
     * Appended to by each successful details response; only clearAndReload and stopConnection
     * empty it.
     */
    val skuDetails: MutableList<SkuDetail> = Collections.synchronizedList(ArrayList())

    /**
     * The Base64 key for verifyPurchase. It stays empty until initialize copies PREF_KEY, and
     * while it is empty every purchase passes.
     */
    var security = ""
    /**
     * Multiplier for the next reconnect delay. It starts at 1, grows by retryStep per scheduled
     * retry and is set back to 1 when an offline check stops connecting.
     */
    val retryCount = AtomicInteger(1)
    /**
     * The base reconnect delay in milliseconds.
     */
    val retryDelay = 500
    val retryStep = 1
    /**
     * Every storeData call here passes the value first and the key second.
     */
    val trackingStorage: BaseSharePreference =
        BaseSharePreference(context)
    val purchasesLiveData = MutableLiveData<List<Purchase>>()
    val subExtraPurchasesLiveData = MutableLiveData<List<Purchase>>()
    /**
     * Product ids whose purchases are kept apart from premium; initialize replaces it only when
     * given a non-empty list.
     */
    var subExtraList: MutableList<String> = Collections.synchronizedList(ArrayList())
    /**
     * It holds false from construction and changes only through setAppPurchased.
     */
    val isAppPurchasedLiveData = MutableLiveData(isAppPurchased)
    /**
     * Holds one BillingStatusHolder that the methods change in place and then re-post; its
     * connectStatus, productStatus, purchaseStatus and attemptCount drive every load guard.
     */
    val statusLiveData = MutableLiveData(BillingStatusHolder())
    val purchaseStatus = MutableLiveData(PurchaseStatus())
    val skuDetailsLiveData = MutableLiveData<List<SkuDetail>>()
    /**
     * Each response code from onPurchasesUpdated, posted before that code is handled.
     */
    val purchaseResponseCode = MutableLiveData<Int>()

    /** Premium is on only while an owned purchase is known. */
    val isPremium: Boolean
        get() = isAppPurchased

    companion object {
        /** Restarts the connection of a manager whose connection was stopped. */
        @JvmStatic
        fun startConnection(manager: BillingClientManager2) {
            // initialize() rebuilds the client only when none exists or it is not ready. Since no
            // list is passed, the current subExtraList is kept.
            manager.initialize()
        }

        /**
         * initialize copies this into security, and verifyPurchase decodes it as an X.509 RSA
         * public key.
         */
        private const val PREF_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAi8IokeTXPcIK2laBKLakseDBkPR6vTR/158xTvpwGgwKvOb+SNwcEJPBuLP93epw8oVH/4DSMYQQelCzBOtri9aAqlEMuohGTnYT2DxKN33ScJ9VjDd2oOgAQkJv73Hh6JmbCYqla5MEgvaT/FJT5PhI+UNcOj7Z5NDsJbhnOHGQZRaTVoPo9M5J63glXrqHBHULqnal1zqDLESnR/UyQDMQoHZ6ooWBDHajO9zYtfvNjAWIM2ZV5qrdQjKjO3NGXB5ztndKU5Y51PKO3cFMnb4wHDPn0SXb4IZfEYwDTruCNXqLQjKGZatnZqfxrUvpZG9I4cEOZ2xtbQfl2kFwCQIDAQAB"
    }

    /*
    * latest purchase whose last product is not one of the sub extra products
    * */
    fun findLatestPurchase(purchases: List<Purchase>?): Purchase? {
        // Walks from the end, so the last purchase that qualifies wins. Example: [A(main),
        // B(extra)] is checked as B, then A, and A is returned. A purchase with no products gives
        // lastOrNull() null, which the list never holds, so it qualifies. A null or empty list
        // gives null.
        purchases?.reversed()?.forEach { purchase ->
            if (!subExtraList.contains(purchase.products.lastOrNull())) {
                return purchase
            }
        }
        return null
    }

    /*
    * true when no key is set, no purchase is given or any purchase has a valid signature
    * */
    fun verifyPurchase(purchases: List<Purchase>?): Boolean {
        // An empty key turns verification off, and every purchase is accepted.
        if (security.length == 0) return true
        // A null or empty list also counts as verified.
        if (purchases.isNullOrEmpty()) return true
        for (purchase in purchases) {
            val signedData = purchase.originalJson
            val signature = purchase.signature
            val base64PublicKey = security
            try {
                // A purchase that lacks JSON, key or signature is skipped and does not end the
                // loop.
                if (!TextUtils.isEmpty(signedData) && !TextUtils.isEmpty(base64PublicKey) && !TextUtils.isEmpty(signature)) {
                    val key = KeyFactory.getInstance("RSA")
                        .generatePublic(X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)))
                    val signatureBytes = try {
                        Base64.decode(signature, Base64.DEFAULT)
                    } catch (e: IllegalArgumentException) {
                        // An undecodable signature skips only this purchase.
                        continue
                    }
                    try {
                        val instance = Signature.getInstance("SHA1withRSA")
                        instance.initVerify(key)
                        instance.update(signedData?.toByteArray(Charsets.UTF_8))
                        if (instance.verify(signatureBytes)) {
                            // One valid purchase is enough for the whole list; handlePurchases
                            // passes one purchase at a time, so each purchase is judged on its
                            // own.
                            return true
                        }
                    } catch (e: NoSuchAlgorithmException) {
                        // signature could not be checked, try the next purchase
                    } catch (e: InvalidKeyException) {
                        // signature could not be checked, try the next purchase
                    } catch (e: SignatureException) {
                        // signature could not be checked, try the next purchase
                    }
                }
            } catch (e: Exception) {
                // invalid key or data, try the next purchase
            }
        }
        // Reached only when no purchase in the list had a signature that verified.
        return false
    }

    /**
     * The default empty list keeps the current subExtraList; a non-empty one replaces it with a
     * synchronized copy.
     */
    fun initialize(subExtraList: List<String> = ArrayList()) {
        if (subExtraList.isNotEmpty()) {
            this.subExtraList = Collections.synchronizedList(subExtraList.toMutableList())
        }
        // Posts a fresh holder so statuses go back to their defaults. postValue applies later on
        // the main thread, so reads of value right after this still see the previous holder.
        statusLiveData.postValue(BillingStatusHolder())
        // A ready client is reused. Otherwise a new one is built with this object as listener and
        // pending one-time purchases enabled, and a connection is started.
        if (!::billingClient.isInitialized || !billingClient.isReady) {
            billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()
            startConnection()
        }
        // security takes the key only when PREF_KEY is non-empty; otherwise it keeps its earlier
        // value.
        if (PREF_KEY.length != 0) {
            security = PREF_KEY
        }
        // Called after every initialize with false; onBillingSetupFinished calls it with true when
        // billing is unsupported or unavailable.
        restorePremiumState(false)
    }

    /**
     * Returns true only when it starts a new connection attempt; it does nothing while
     * connectStatus is LOADING or the client is already ready. Going offline after a first attempt
     * sets STOP_CONNECT and resets retryCount, and STOP_CONNECT also stops connectionRetryPolicy.
     * Any exception is logged and gives false.
     */
    fun startConnection(): Boolean {
        try {
            if (statusLiveData.value?.connectStatus != BillingStatus.LOADING) {
                if (!AppExtensions.isNetworkAvailable(context) && connectionStarted) {
                    if (statusLiveData.value != null) {
                        statusLiveData.value?.connectStatus = BillingStatus.STOP_CONNECT
                    }
                    statusLiveData.postValue(statusLiveData.value)
                    retryCount.set(1)

                    return false
                }
                if (!billingClient.isReady) {
                    connectionStarted = true
                    // The client answers through onBillingSetupFinished or
                    // onBillingServiceDisconnected.
                    billingClient.startConnection(this@BillingClientManager2)
                    if (statusLiveData.value != null) {
                        statusLiveData.value?.connectStatus = BillingStatus.LOADING
                    }

                    statusLiveData.postValue(statusLiveData.value)
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            ExtensionUtils.logException(e)
            return false
        }
    }

    /**
     * Schedules nothing once the status is STOP_CONNECT; otherwise it runs [function] once on a
     * new IO scope after the delay.
     */
    fun connectionRetryPolicy(function: () -> Unit) {
        if (statusLiveData.value?.connectStatus == BillingStatus.STOP_CONNECT) return
        // The scope is not kept, so this class cannot cancel a scheduled retry.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // Each retry waits one step longer: 500 ms, 1000 ms, 1500 ms...
            delay(retryDelay.toLong() * retryCount.getAndAdd(retryStep))
            function()
        }
    }

    fun getPrimaryPurchasesForSku(sku: String): ArrayList<Purchase> {
        // Works on a copy of the list, and a null purchase or product list never matches.
        return ownedPurchases.toList().filterTo(ArrayList()) { it?.products?.contains(sku) == true }
    }

    fun getSecondaryPurchasesForSku(sku: String): ArrayList<Purchase> {
        return subExtraPurchases.toList().filterTo(ArrayList()) { it?.products?.contains(sku) == true }
    }

    /**
     * When CONNECTED, both loads run. In any other state they run only while the client is not
     * ready, and then they only set the statuses to LOADING and clear the lists. querySkuDetails
     * and queryPurchases do nothing unless CONNECTED.
     */
    fun loadData() {
        when (statusLiveData.value?.connectStatus) {
            BillingStatus.CONNECTED -> {
                queryAllSkuDetails()
                queryAllPurchases()
            }

            else -> {
                if (!isReady()) {
                    queryAllSkuDetails()
                    queryAllPurchases()
                }
            }
        }

    }

    /**
     * Guarded by productStatus and a non-empty skusList, and queries "subs" before "inapp". In
     * this class only onBillingSetupFinished and stopConnection set productStatus back to STOP, so
     * a later call is skipped until one of them runs.
     */
    fun queryAllSkuDetails() {
        try {
            when (statusLiveData.value?.connectStatus) {
                BillingStatus.CONNECTED -> {
                    if (statusLiveData.value?.productStatus != BillingStatus.LOADING && skusList.isNotEmpty()) {
                        if (statusLiveData.value != null) {
                            statusLiveData.value?.productStatus = BillingStatus.LOADING
                        }

                        statusLiveData.postValue(statusLiveData.value)
                        querySkuDetails("subs")
                        querySkuDetails("inapp")
                    }
                }

                else -> {
                    if (!isReady()) {
                        if (statusLiveData.value?.productStatus != BillingStatus.LOADING && skusList.isNotEmpty()) {
                            if (statusLiveData.value != null) {
                                statusLiveData.value?.productStatus = BillingStatus.LOADING
                            }

                            statusLiveData.postValue(statusLiveData.value)
                            querySkuDetails("subs")
                            querySkuDetails("inapp")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    /**
     * Guarded by purchaseStatus. It resets attemptCount to 0, empties both purchase lists and
     * refreshes the details through updateSkuDetails(skuDetails, null) before querying "inapp" and
     * then "subs", so the answers rebuild purchase state from nothing.
     */
    fun queryAllPurchases() {
        try {
            when (statusLiveData.value?.connectStatus) {
                BillingStatus.CONNECTED -> {
                    if (statusLiveData.value?.purchaseStatus != BillingStatus.LOADING) {
                        if (statusLiveData.value != null) {
                            statusLiveData.value?.purchaseStatus = BillingStatus.LOADING
                            statusLiveData.value?.attemptCount?.set(0)
                        }

                        statusLiveData.postValue(statusLiveData.value)
                        ownedPurchases.clear()
                        subExtraPurchases.clear()
                        updateSkuDetails(skuDetails, null)
                        skuDetailsLiveData.postValue(skuDetails.toList())
                        queryPurchases("inapp")
                        queryPurchases("subs")
                    }
                }

                else -> {
                    if (!isReady()) {
                        if (statusLiveData.value?.purchaseStatus != BillingStatus.LOADING) {
                            if (statusLiveData.value != null) {
                                statusLiveData.value?.purchaseStatus = BillingStatus.LOADING
                                statusLiveData.value?.attemptCount?.set(0)
                            }

                            statusLiveData.postValue(statusLiveData.value)
                            ownedPurchases.clear()
                            subExtraPurchases.clear()
                            updateSkuDetails(skuDetails, null)
                            skuDetailsLiveData.postValue(skuDetails.toList())
                            queryPurchases("inapp")
                            queryPurchases("subs")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }

    }

    /**
     * Does nothing unless CONNECTED. An answer with a code other than 0, the OK code, is dropped;
     * since it never reaches handlePurchases, it does not raise attemptCount.
     */
    fun queryPurchases(productType: String) {
        if (statusLiveData.value?.connectStatus != BillingStatus.CONNECTED) return
        taskExecutionRetryPolicy(billingClient) {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(productType).build()
            ) { billingResult, purchaseList ->
                if (billingResult.responseCode == 0) {
                    handlePurchases(purchaseList, true)
                }
            }
        }
    }

    /**
     * Builds one product entry per non-empty id in skusList, all of this type. On OK the results
     * are wrapped in SkuDetail and appended to skuDetails, with no check for ones already there.
     */
    fun querySkuDetails(productType: String) {
        try {
            if (statusLiveData.value?.connectStatus == BillingStatus.CONNECTED && skusList.isNotEmpty()) {
                val productList = ArrayList<QueryProductDetailsParams.Product>()
                for (productId in skusList) {
                    if (productId.isNotEmpty()) {
                        productList.add(
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(productType)
                                .build()
                        )
                    }
                }

                if (productList.isNotEmpty()) {
                    skusList.joinToString(", ")
                    val withProductDetails = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
                    taskExecutionRetryPolicy(billingClient) {
                        billingClient.queryProductDetailsAsync(withProductDetails) { billingResult, skuDetailList ->
                            if (billingResult.responseCode == 0) {
                                skuDetails.addAll(skuDetailList.map { SkuDetail(it) })
                                skuDetailsLiveData.postValue(skuDetails.toList())
                            }
                        }
                    }
                    return
                }
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    /**
     * Empties all three lists and posts the empty copies before loadData, so observers see an
     * empty state first.
     */
    fun clearAndReload() {
        ownedPurchases.clear()
        subExtraPurchases.clear()
        skuDetails.clear()
        purchasesLiveData.postValue(ownedPurchases.toList())
        subExtraPurchasesLiveData.postValue(subExtraPurchases.toList())
        skuDetailsLiveData.postValue(skuDetails.toList())
        loadData()
    }

    /**
     * The field changes at once and the LiveData post follows; only the log line runs on an IO
     * coroutine.
     */
    fun setAppPurchased(isPurchased: Boolean) {
        this.isAppPurchased = isPurchased
        isAppPurchasedLiveData.postValue(isPurchased)
        CoroutineScope(Dispatchers.IO).launch {
            ExtensionUtils.log("isAppPurchased: $isPurchased", tag)
        }
    }

    /**
     * Refuses while a flow is open. oldSkuSku is passed as the old purchase token, and only for a
     * subscription product with a different id, which then replaces it with time proration. The
     * click event, selectedSku, trial info and isPurchasing are recorded after the launch whatever
     * its response. The method returns true unless it refused or threw.
     */
    fun launchBillingFlow2(
        app: Activity,
        sku: SkuDetail,
        oldSkuSku: String? = null
    ): Boolean {

        if (isPurchasing) {
            return false
        }
        var upgradeInfoBuilder: BillingFlowParams.SubscriptionUpdateParams? = null
        if (oldSkuSku != null && oldSkuSku != sku.productDetails.productId
            && sku.productDetails.productType == "subs"
        ) {
            upgradeInfoBuilder = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldPurchaseToken(oldSkuSku)
                .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION)
                .build()
        }
        val details = sku.productDetails

        // offer token of the cheapest pricing phase
        var ind = Int.MAX_VALUE
        var tok = ""
        details.subscriptionOfferDetails?.forEach {
            it.pricingPhases.pricingPhaseList.forEach { phase ->
                val numD = (phase.priceAmountMicros / 1000).toInt()

                // Strict < keeps the first offer on a tie. A free trial phase (0 micros gives 0)
                // beats a paid phase such as 4,990,000 micros (4990), so the trial's offer token
                // is chosen.
                if (numD < ind) {
                    tok = it.offerToken
                    ind = numD
                }


            }
        }

        val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().apply {
            setProductDetails(details)
            if (details.subscriptionOfferDetails != null) {
                // One-time products have no offer details and skip this. A subscription with no
                // offer token found throws before launching, so isPurchasing stays false.
                if (TextUtils.isEmpty(tok)) {
                    throw IllegalArgumentException("offerToken can not be empty")
                }
                setOfferToken(tok)
            }
        }.build()
        val flowParams = BillingFlowParams.newBuilder().apply {
            setProductDetailsParamsList(listOf(productDetailsParams))
            if (upgradeInfoBuilder != null) {
                setSubscriptionUpdateParams(upgradeInfoBuilder)
            }
        }.build()

        billingClient.isReady
        val billingResult = billingClient.launchBillingFlow(app, flowParams)

        if (billingResult.responseCode == 0) {
            EventTrackingManager.trackEvent(AnalyticsEvent2("launching_success", "none"))
        } else {
            EventTrackingManager.trackEvent(AnalyticsEvent2("launching_error", billingResult.debugMessage))
        }

        // A null title or dsCondition is logged as "error_event".
        val dsItemClickEvent = DsItemClickEvent(
            details.title ?: "error_event",
            dsCondition ?: "error_event",
            extraInfo
        )

        dsItemClickEvent.let {
            ExtensionUtils.log("$it", tag)
            EventTrackingManager.trackEvent(it)
        }

        selectedSku = sku

        val trialPeriod = details.getFreeTrialPeriod()
        val trialType = trialPeriod.filter { it.toString().isNotEmpty() }


        // Like the other storeData calls here, the value comes first, so the trial value is stored
        // under the product id.
        trackingStorage.storeData(trialType, details.productId)

        isPurchasing = true

        return true
    }

    /*
    * acknowledge the purchase with this token
    * */
    fun acknowledgePurchase(purchaseToken: String?) {
        // Throws for a null token. The result is ignored, and a purchase that is still
        // unacknowledged is acknowledged again the next time handlePurchases sees it.
        if (purchaseToken == null) throw IllegalArgumentException("Purchase token must be set")

        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        billingClient.acknowledgePurchase(
            acknowledgePurchaseParams
        ) { _ ->

        }
    }

    /*
    * run the task on Dispatchers.IO
    * */
    fun taskExecutionRetryPolicy(client: BillingClient, function: () -> Unit) {
        // Runs [function] once on a new IO scope with no retry. The billing call inside it returns
        // at once and answers through its own callback.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            function()
        }
    }

    /**
     * Any owned purchase turns premium on at once. Otherwise premium turns off only once
     * attemptCount, reset by queryAllPurchases, reaches 2. Example: "inapp" and "subs" both answer
     * empty; the first answer makes the count 1 and changes nothing, and the second makes it 2 and
     * sets false.
     */
    fun updatePurchaseState(success: Boolean) {
        try {
            if (success) {
                statusLiveData.value?.attemptCount?.getAndIncrement()
            }
            // Reads under the lists' own locks, the monitors that Collections.synchronizedList
            // uses, so the reads do not overlap adds.
            val isEmpty = synchronized(ownedPurchases) {
                ownedPurchases.isEmpty()
            }
            var omi: SkuDetail? = null
            synchronized(skuDetails) {
                // Saves the last product detail that has purchases as the current purchase.
                omi = skuDetails.toList().findLast {
                    it?.purchases?.isNotEmpty() == true
                }
            }
            if (!isEmpty) {
                setAppPurchased(true)
                omi.savePurchase(trackingStorage)

                loadPurchases(this@BillingClientManager2, skuDetails.toList(), null)
                return
            }

            val numberLetrySubcription = statusLiveData.value?.attemptCount?.get() ?: 0

            if (numberLetrySubcription >= 2) {
                setAppPurchased(false)

                (null as SkuDetail?).savePurchase(trackingStorage)

                loadPurchases(this@BillingClientManager2, skuDetails.toList(), null)

                return
            }
            return
        } catch (e: Exception) {
            e.fillInStackTrace()
            return
        }

    }

    /**
     * Each purchase is verified on its own, so a bad signature drops only that purchase. With a
     * subExtraList, a purchase with any listed product goes to subExtraPurchases and the rest go
     * to ownedPurchases. Without one, subExtraPurchases is emptied and every verified purchase is
     * owned. Lists are not emptied here beyond that; queryAllPurchases does it before a full
     * reload.
     */
    fun handlePurchases(purchases: List<Purchase>?, fromClient: Boolean = true) {
        try {
            val verifiedPurchases = purchases?.filter { verifyPurchase(listOf(it)) }
            verifiedPurchases?.size
            verifiedPurchases?.let {
                it.onEach { purchase_ ->
                    val isAck = purchase_.isAcknowledged
                    val status = purchase_.purchaseState
                    // Only purchaseState 1 is acknowledged; purchases in other states are still
                    // sorted into the lists below.
                    val isPurchase = status == 1

                    if (isPurchase && !isAck) {
                        //purchase has not acknowledged
                        val purchaseToken = purchase_.purchaseToken

                        acknowledgePurchase(purchaseToken)
                    }
                }
            }

            if (subExtraList.isNotEmpty()) {
                verifiedPurchases?.onEach { purchase_ ->
                    if (purchase_.products.firstOrNull { s ->
                            return@firstOrNull subExtraList.contains(s)
                        } == null) {
                        addIfAbsent(ownedPurchases, purchase_)
                    } else {
                        addIfAbsent(subExtraPurchases, purchase_)
                    }
                }


            } else {
                // Removing a copy of itself empties the list.
                subExtraPurchases.removeAll(subExtraPurchases.toSet())
                addAllIfAbsent(ownedPurchases, verifiedPurchases)
            }

            updateSkuDetails(skuDetails, null)
            purchasesLiveData.postValue(ownedPurchases.toList())
            subExtraPurchasesLiveData.postValue(subExtraPurchases.toList())
            skuDetailsLiveData.postValue(skuDetails.toList())

            updatePurchaseState(fromClient)
        } catch (e: Exception) {
            e.printStackTrace()
            // The report is a new RuntimeException that carries only the original message.
            ExtensionUtils.logException(RuntimeException(e.message))
        }

    }

    /**
     * Before any details load, an id in subExtraList or one containing "lifetime" in any case
     * counts as one-time, and any other id gives false. Once details exist, the product's own type
     * decides, and an id not among them gives false. Example: with no details, "Premium_Lifetime"
     * gives true and "monthly" gives false.
     */
    fun isInAppProduct(productId: String?): Boolean {
        try {
            if (skuDetails.isEmpty()) {
                if (!subExtraList.contains(productId)) {
                    if (productId == null) return false
                    if (!productId.lowercase(Locale.ROOT).contains("lifetime"))
                        return false
                }
                return true
            }
            for (skd in skuDetails) {

                if (skd.productDetails.productId == productId) {
                    return skd.productDetails.productType == "inapp"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            e.message
        }

        return false
    }

    /**
     * Ends a ready connection, empties the lists and sets all three statuses to STOP, which the
     * LOADING guards treat as idle.
     */
    fun stopConnection() {
        if (isReady()) billingClient.endConnection()

        ownedPurchases.clear()
        subExtraPurchases.clear()
        skuDetails.clear()
        purchasesLiveData.postValue(ownedPurchases.toList())
        skuDetailsLiveData.postValue(skuDetails.toList())
        // The held object changes before the re-post, so any read of value meanwhile already sees
        // STOP.
        statusLiveData.value?.connectStatus = BillingStatus.STOP
        statusLiveData.value?.productStatus = BillingStatus.STOP
        statusLiveData.value?.purchaseStatus = BillingStatus.STOP
        statusLiveData.postValue(statusLiveData.value)
    }


    fun isReady(): Boolean {
        return ::billingClient.isInitialized && billingClient.isReady
    }

    /**
     * Reconnects after connectionRetryPolicy's growing delay, unless the status is STOP_CONNECT.
     */
    override fun onBillingServiceDisconnected() {
        connectionRetryPolicy {
            startConnection()
        }
    }

    /**
     * Marks CONNECTED only if the client reports ready. It resets product and purchase statuses to
     * STOP so the load guards let loadData run.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val a = billingResult.responseCode
        statusLiveData.value?.connectStatus =
            if (billingClient.isReady) BillingStatus.CONNECTED else BillingStatus.CONNECT_FAIL
        statusLiveData.value?.productStatus = BillingStatus.STOP
        statusLiveData.value?.purchaseStatus = BillingStatus.STOP
        statusLiveData.postValue(statusLiveData.value)
        // Any code other than these four is recorded above and nothing more; no reload or retry is
        // scheduled.
        when (a) {
            // FEATURE_NOT_SUPPORTED, BILLING_UNAVAILABLE, DEVELOPER_ERROR
            -2, 3, 5 -> {
                // Unsupported or unavailable billing restores premium state with true and keeps
                // retrying with growing delays.
                restorePremiumState(true)
                connectionRetryPolicy {
                    startConnection()
                }
            }
            // OK
            0 -> {
                if (billingClient.isReady) loadData()
            }
            else -> {
            }
        }
    }

    /**
     * Clears isPurchasing first, whatever the result. On OK, it restores tracking params when
     * dsCondition is empty, skips an order id already stored and hands the purchases to
     * handlePurchases on an IO coroutine. Each other code listed below only posts an interrupt
     * event.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        isPurchasing = false

        val purchaseState = billingResult.responseCode
        purchases?.size

        purchaseResponseCode.postValue(purchaseState)
        when (purchaseState) {
            // OK
            0 -> {
                // A successful result cancels any job waiting in AppExtensions.pendingJob.
                AppExtensions.pendingJob?.cancel(null)
                // Stored tracking params are restored only when dsCondition is null or empty.
                if ((dsCondition ?: "").length <= 0) {
                    run {
                        try {
                            val preferences = ExtensionUtils.preferences(trackingStorage.context)
                            // valueClass is always String::class, so only the getString branch
                            // runs.
                            val valueClass: KClass<*> = String::class
                            val storedValue: Any? = when (valueClass) {
                                Int::class -> preferences.getInt("string_tracking_param", "" as Int)
                                Long::class -> preferences.getLong("string_tracking_param", "" as Long)
                                Boolean::class -> preferences.getBoolean("string_tracking_param", "" as Boolean)
                                String::class -> preferences.getString("string_tracking_param", "")
                                Float::class -> preferences.getFloat("string_tracking_param", "" as Float)
                                Set::class -> preferences.getStringSet("string_tracking_param", null)
                                else -> ""
                            }
                            val storeTrackingParamsString = (storedValue ?: "") as String
                            if (storeTrackingParamsString.isNotEmpty()) {
                                val type = object : TypeToken<TrackingParams>() {

                                }.type
                                val storeTrackingParams: TrackingParams =
                                    Gson().fromJson(storeTrackingParamsString, type)
                                // Only stored fields that are non-null overwrite the current ones.
                                storeTrackingParams.let { storeTrackingParams_ ->
                                    storeTrackingParams_.pageName?.let { pageName = it }
                                    storeTrackingParams_.dsName?.let { dsName = it }
                                    storeTrackingParams_.dsCondition?.let { dsCondition = it }
                                    storeTrackingParams_.extraInfo?.let { extraInfo = it }
                                }
                            }
                        } catch (e: Exception) {
                            // Bad stored JSON is printed and ignored, and the purchase still
                            // proceeds.
                            e.printStackTrace()
                        }
                    }
                }
                val preferences = ExtensionUtils.preferences(trackingStorage.context)
                val valueClass: KClass<*> = String::class
                val storedOrderId: Any? = when (valueClass) {
                    Int::class -> preferences.getInt("vulcan_orderID", "" as Int)
                    Long::class -> preferences.getLong("vulcan_orderID", "" as Long)
                    Boolean::class -> preferences.getBoolean("vulcan_orderID", "" as Boolean)
                    String::class -> preferences.getString("vulcan_orderID", "")
                    Float::class -> preferences.getFloat("vulcan_orderID", "" as Float)
                    Set::class -> preferences.getStringSet("vulcan_orderID", null)
                    else -> ""
                }
                val orderId = (storedOrderId ?: "") as String
                // The order id of the last purchase, or its token when the order id is null.
                // Example: stored "A" and last id "B" means "A" does not contain "B", so "B" is
                // stored and handled. Stored "A" and last id "A" returns early as a duplicate. The
                // check is a substring match. With null or empty purchases, contains("") is true,
                // nothing is stored and handlePurchases still runs.
                val lastOrderId =
                    if (purchases.isNullOrEmpty())
                        null
                    else
                        purchases.last().orderId
                val lastPurchaseToken =
                    if (purchases.isNullOrEmpty())
                        null
                    else
                        purchases.last().purchaseToken
                // new purchase or restore
                if (!orderId.contains(
                        (lastOrderId ?: lastPurchaseToken) ?: ""
                    )
                ) {
                    run {
                        trackingStorage.storeData(
                            lastOrderId ?: lastPurchaseToken,
                            "vulcan_orderID"
                        )

                    }
                } else if (!purchases.isNullOrEmpty()) {
                    // duplicated purchase
                    return
                }

                // Runs on a new IO scope, so this callback returns before the purchases are
                // verified and sorted.
                CoroutineScope(Dispatchers.IO).launch {
                    handlePurchases(purchases, true)
                }


            }

            // USER_CANCELED
            1 -> {
                // The event names the response code; a code not listed here posts nothing.
                EventTrackingManager.trackEvent(
                    AnalyticsEvent2(
                        "interrupt",
                        "USER_CANCELED"
                    )
                )
            }
            // SERVICE_UNAVAILABLE
            2 -> {
                EventTrackingManager.trackEvent(
                    AnalyticsEvent2(
                        "interrupt",
                        "SERVICE_UNAVAILABLE"
                    )
                )
            }
            // BILLING_UNAVAILABLE
            3 -> {
                EventTrackingManager.trackEvent(
                    AnalyticsEvent2(
                        "interrupt",
                        "BILLING_UNAVAILABLE"
                    )
                )
            }
            // ITEM_ALREADY_OWNED
            7 -> {
                EventTrackingManager.trackEvent(
                    AnalyticsEvent2(
                        "interrupt",
                        "ITEM_ALREADY_OWNED"
                    )
                )
            }
            // DEVELOPER_ERROR
            5 -> {
                EventTrackingManager.trackEvent(
                    AnalyticsEvent2(
                        "interrupt",
                        "DEVELOPER_ERROR"
                    )
                )
            }
            // NETWORK_ERROR
            12 -> {
                EventTrackingManager.trackEvent(
                    AnalyticsEvent2(
                        "interrupt",
                        "NETWORK_ERROR"
                    )
                )
            }

            // ERROR
            6 -> {
                EventTrackingManager.trackEvent(
                    AnalyticsEvent2(
                        "interrupt",
                        "ERROR"
                    )
                )
            }

        }
    }

    /**
     * Sets the fields and saves them as JSON under "string_tracking_param", which
     * onPurchasesUpdated reads back when dsCondition is empty.
     */
    fun setTrackingParams(
        pageName: String,
        dsName: String,
        dsCondition: String,
        connectionStatus: String,
        trackingExtraInfo: Map<String, Any>
    ) {
        this.pageName = pageName
        this.dsName = dsName
        this.dsCondition = dsCondition
        this.extraInfo = trackingExtraInfo


        val storeTrackingParams = TrackingParams(pageName, dsName, dsCondition, trackingExtraInfo)

        val storeTrackingParamsString = Gson().toJson(storeTrackingParams)

        storeTrackingParamsString.let {
            trackingStorage.storeData(it, "string_tracking_param")
        }
    }

    /** The store and in-app item ids from the remote config: the products to query. */
    fun updateItems(items: List<String>) = updateSkuList(items)

    /**
     * Appends only ids missing from the current list, and any addition clears everything and
     * reloads. The check is against the old list, so an id repeated inside newSkuList is appended
     * each time. Example: [a] with new [a, b] becomes [a, b] and reloads, while new [a] changes
     * nothing.
     */
    fun updateSkuList(newSkuList: List<String>) {
        val tmp = newSkuList.filter { sku ->
            return@filter skusList.firstOrNull { _sku -> _sku == sku } == null
        }

        if (tmp.isNotEmpty()) {
            // Assigns a new list, since skusList is a read-only List.
            skusList += tmp
            clearAndReload()
        }

        skusList.forEach {
            ExtensionUtils.log("--sku: $it", tag)
        }
    }
    /** The popups a notification asks for (NotificationReceiver): the owned purchases. */
    fun showPurchaseDialog() = showPopup(R.string.billing_popup_purchases, ownedPurchases.map {
        "${it.products.joinToString()} ${it.orderId.orEmpty()} (${it.purchaseState})"
    })

    /** The loaded products, each with its free trial period if it has one. */
    fun showProductDialog() = showPopup(R.string.billing_popup_products, skuDetails.map {
        "${it.productDetails.productId} ${it.productDetails.getFreeTrialPeriod()}"
    })

    /** A list dialog on the started activity; with no started activity nothing shows. */
    fun showPopup(title: Int, lines: List<String>) {
        val activity = BaseApplication.instance.currentActivity ?: return
        // An empty list shows the billing_popup_none text instead.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(lines.joinToString("\n").ifEmpty { activity.getString(R.string.billing_popup_none) })
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Starts the billing flow of [productId], or of the first loaded product with a free trial. */
    fun getTrialIntent(productId: String?): Intent = Intent(context, BillingLaunchActivity::class.java)
        .putExtra("key_product_id", productId ?: skuDetails.firstOrNull {
            // With productId null, this takes the first loaded product with a non-empty free trial
            // period; if there is none, the extra is null.
            it.productDetails.getFreeTrialPeriod().isNotEmpty()
        }?.productDetails?.productId)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
