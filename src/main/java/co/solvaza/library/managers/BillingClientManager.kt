package co.solvaza.library.managers

import ai.fenribex.grammargpt.MainApplication

import android.app.Activity
import android.text.TextUtils
import android.util.Base64

import co.solvaza.library.extension.AppExtensions
import co.solvaza.library.extension.ExtensionUtils
import co.solvaza.library.objects.BillingStatus
import co.solvaza.library.utils.BillingUtils

import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.play_billing.zzbf
import com.google.android.gms.internal.play_billing.zzbs
import com.google.common.collect.ImmutableList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.Signature
import java.security.SignatureException
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

import kotlin.reflect.KClass
import kotlin.text.Charsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import unnamed.AdStateHolder
import unnamed.AnalyticsEvent2
import unnamed.BaseBillingClient
import unnamed.BillingDetailsListener
import unnamed.BillingResponse
import unnamed.BillingStatusHolder
import unnamed.ClientBuilder
import unnamed.DsItemClickEvent
import unnamed.FlowParams
import unnamed.FlowParamsBuilder
import unnamed.PendingPurchasesOptions
import unnamed.ProductParams
import unnamed.ProductParamsBuilder
import unnamed.ProductQueryBuilder
import unnamed.ProductQueryParams
import unnamed.ProductQueryParamsBuilder
import unnamed.PurchaseStatus
import unnamed.SkuDetail
import unnamed.Subscriber
import unnamed.TokenParams
import unnamed.TrackingParams
import unnamed.UpdateParams
import unnamed.UpdateParamsBuilder
import unnamed.UpgradeInfo

class BillingClientManager(val context: MainApplication, var extraInfo: Map<String, Any>) : Subscriber,
    BillingDetailsListener {

    var selectedSku: SkuDetail? = null
    var connectionStarted = false
    var isPurchasing: Boolean = false
    lateinit var billingClient: com.android.billingclient.api.a
    var isLoaded = false
    var isPurchased = false

    var skusList: List<String> = emptyList()

    var pageName: String? = null
    var dsName: String? = null
    var dsCondition: String? = null

    val TAG: String = BillingClientManager::class.java.simpleName

    var ownedPurchases: MutableList<Purchase> = Collections.synchronizedList(ArrayList())
    var subExtraPurchases: MutableList<Purchase> = Collections.synchronizedList(ArrayList())
    val skuDetails: MutableList<SkuDetail> = Collections.synchronizedList(ArrayList())

    var security = TokenParams("", 6)
    val retryCount = AtomicInteger(1)
    val retryDelay = 500
    val retryStep = 1
    val preference: BaseSharePreference =
        BaseSharePreference(context)
    val purchasesState = AdStateHolder<List<Purchase>>()
    val subExtraPurchasesState = AdStateHolder<List<Purchase>>()
    var idSubExtraList: List<String> = Collections.synchronizedList(ArrayList())
    val isPurchasedState = AdStateHolder(isPurchased)
    val billingStatus = AdStateHolder(BillingStatusHolder())
    val purchaseStatus = AdStateHolder(PurchaseStatus())
    val skuDetailsState = AdStateHolder<List<SkuDetail>>()
    val purchaseResponseCode = AdStateHolder<Int>()

    companion object {
        private const val PREF_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAi8IokeTXPcIK2laBKLakseDBkPR6vTR/158xTvpwGgwKvOb+SNwcEJPBuLP93epw8oVH/4DSMYQQelCzBOtri9aAqlEMuohGTnYT2DxKN33ScJ9VjDd2oOgAQkJv73Hh6JmbCYqla5MEgvaT/FJT5PhI+UNcOj7Z5NDsJbhnOHGQZRaTVoPo9M5J63glXrqHBHULqnal1zqDLESnR/UyQDMQoHZ6ooWBDHajO9zYtfvNjAWIM2ZV5qrdQjKjO3NGXB5ztndKU5Y51PKO3cFMnb4wHDPn0SXb4IZfEYwDTruCNXqLQjKGZatnZqfxrUvpZG9I4cEOZ2xtbQfl2kFwCQIDAQAB"
    }

    /*
    * latest purchase whose last product is not one of the sub extra products
    * */
    fun findLatestPurchase(purchases: List<Purchase>?): Purchase? {
        purchases?.reversed()?.forEach { purchase ->
            if (!idSubExtraList.contains(purchase.products.lastOrNull())) {
                return purchase
            }
        }
        return null
    }

    /*
    * true when no key is set, no purchase is given or any purchase has a valid signature
    * */
    fun verifyPurchase(purchases: List<Purchase>?): Boolean {
        if (security.token.length == 0) return true
        if (purchases.isNullOrEmpty()) return true
        for (purchase in purchases) {
            val signedData = purchase.originalJson
            val signature = purchase.signature
            val base64PublicKey = security.token
            try {
                if (!TextUtils.isEmpty(signedData) && !TextUtils.isEmpty(base64PublicKey) && !TextUtils.isEmpty(signature)) {
                    val key = TokenParams.generatePublicKey(base64PublicKey)
                    val signatureBytes = try {
                        Base64.decode(signature, Base64.DEFAULT)
                    } catch (e: IllegalArgumentException) {
                        continue
                    }
                    try {
                        val instance = Signature.getInstance("SHA1withRSA")
                        instance.initVerify(key)
                        instance.update(signedData?.toByteArray(Charsets.UTF_8))
                        if (instance.verify(signatureBytes)) {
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
        return false
    }

    fun initialize(idSubExtraList: List<String> = ArrayList()) {
        if (idSubExtraList.isNotEmpty()) {
            this.idSubExtraList = idSubExtraList
        }
        billingStatus.postValue(BillingStatusHolder())
        if (!::billingClient.isInitialized || !billingClient.c()) {
            val builder = ClientBuilder(context)
            builder.listener = this
            builder.pendingPurchases = PendingPurchasesOptions(true, false)
            billingClient = builder.build()
            startConnection()
        }
        if (PREF_KEY.length != 0) {
            security = TokenParams(PREF_KEY, 6)
        }
        BillingUtils.trackConnection(this, false)
    }

    fun startConnection(): Boolean {
        try {
            if (billingStatus.value?.connectionStatus != BillingStatus.LOADING) {
                if (!AppExtensions.isNetworkAvailable(context) && connectionStarted) {
                    if (billingStatus.value != null) {
                        billingStatus.value?.connectionStatus = BillingStatus.STOP_CONNECT
                    }
                    billingStatus.postValue(billingStatus.value)
                    retryCount.set(1)

                    return false
                }
                if (!billingClient.c()) {
                    connectionStarted = true
                    billingClient.f(this@BillingClientManager)
                    if (billingStatus.value != null) {
                        billingStatus.value?.connectionStatus = BillingStatus.LOADING
                    }

                    billingStatus.postValue(billingStatus.value)
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            ExtensionUtils.logException(e)
            return false
        }
    }

    fun connectionRetryPolicy(function: () -> Unit) {
        if (billingStatus.value?.connectionStatus == BillingStatus.STOP_CONNECT) return
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            function()
        }
    }

    fun getOwnedPurchases(sku: String): ArrayList<Purchase> {
        return ownedPurchases.toList().filterTo(ArrayList()) { it?.products?.contains(sku) == true }
    }

    fun getSubExtraPurchases(sku: String): ArrayList<Purchase> {
        return subExtraPurchases.toList().filterTo(ArrayList()) { it?.products?.contains(sku) == true }
    }

    fun loadData() {
        when (billingStatus.value?.connectionStatus) {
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

    fun queryAllSkuDetails() {
        try {
            when (billingStatus.value?.connectionStatus) {
                BillingStatus.CONNECTED -> {
                    if (billingStatus.value?.skuQueryStatus != BillingStatus.LOADING && skusList.isNotEmpty()) {
                        if (billingStatus.value != null) {
                            billingStatus.value?.skuQueryStatus = BillingStatus.LOADING
                        }

                        billingStatus.postValue(billingStatus.value)
                        querySkuDetails("subs")
                        querySkuDetails("inapp")
                    }
                }

                else -> {
                    if (!isReady()) {
                        if (billingStatus.value?.skuQueryStatus != BillingStatus.LOADING && skusList.isNotEmpty()) {
                            if (billingStatus.value != null) {
                                billingStatus.value?.skuQueryStatus = BillingStatus.LOADING
                            }

                            billingStatus.postValue(billingStatus.value)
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

    fun queryAllPurchases() {
        try {
            when (billingStatus.value?.connectionStatus) {
                BillingStatus.CONNECTED -> {
                    if (billingStatus.value?.purchaseQueryStatus != BillingStatus.LOADING) {
                        if (billingStatus.value != null) {
                            billingStatus.value?.purchaseQueryStatus = BillingStatus.LOADING
                            billingStatus.value?.queryCount?.set(0)
                        }

                        billingStatus.postValue(billingStatus.value)
                        ownedPurchases.clear()
                        subExtraPurchases.clear()
                        BillingUtils.refreshSkuDetails(this, skuDetails, null)
                        skuDetailsState.postValue(skuDetails.toList())
                        queryPurchases("inapp")
                        queryPurchases("subs")
                    }
                }

                else -> {
                    if (!isReady()) {
                        if (billingStatus.value?.purchaseQueryStatus != BillingStatus.LOADING) {
                            if (billingStatus.value != null) {
                                billingStatus.value?.purchaseQueryStatus = BillingStatus.LOADING
                                billingStatus.value?.queryCount?.set(0)
                            }

                            billingStatus.postValue(billingStatus.value)
                            ownedPurchases.clear()
                            subExtraPurchases.clear()
                            BillingUtils.refreshSkuDetails(this, skuDetails, null)
                            skuDetailsState.postValue(skuDetails.toList())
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

    fun queryPurchases(productType: String) {
        if (billingStatus.value?.connectionStatus != BillingStatus.CONNECTED) return
        taskExecutionRetryPolicy(billingClient) {
            billingClient.e(productType) { billingResult, purchaseList ->
                if (billingResult.responseCode == 0) {
                    processPurchases(purchaseList, true)
                }
            }
        }
    }

    fun querySkuDetails(productType: String) {
        try {
            if (billingStatus.value?.connectionStatus == BillingStatus.CONNECTED && skusList.isNotEmpty()) {
                val productList = ArrayList<Any>()
                for (productId in skusList) {
                    if (productId.isNotEmpty()) {
                        val productBuilder = ProductQueryBuilder(29, false)
                        productBuilder.productId = productId
                        productBuilder.productType = productType
                        productList.add(productBuilder.build())
                    }
                }

                if (productList.isNotEmpty()) {
                    skusList.joinToString(", ")
                    val paramsBuilder = ProductQueryParamsBuilder()
                    paramsBuilder.setProductList(productList)
                    if ((paramsBuilder.productList as zzbs<*>?) == null) {
                        throw IllegalArgumentException("Product list must be set to a non empty list.")
                    }
                    val withProductDetails = ProductQueryParams(paramsBuilder)
                    taskExecutionRetryPolicy(billingClient) {
                        billingClient.f(withProductDetails) { billingResult, skuDetailList ->
                            if (billingResult.responseCode == 0) {
                                skuDetails.addAll(skuDetailList)
                                skuDetailsState.postValue(skuDetails.toList())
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

    fun clearAndReload() {
        ownedPurchases.clear()
        subExtraPurchases.clear()
        skuDetails.clear()
        purchasesState.postValue(ownedPurchases.toList())
        subExtraPurchasesState.postValue(subExtraPurchases.toList())
        skuDetailsState.postValue(skuDetails.toList())
        loadData()
    }

    fun setAppPurchased(isPurchased: Boolean) {
        this.isPurchased = isPurchased
        isPurchasedState.postValue(isPurchased)
        CoroutineScope(Dispatchers.IO).launch {
            ExtensionUtils.log("isAppPurchased: $isPurchased", TAG)
        }
    }

    fun showIapDialog(
        app: Activity,
        sku: SkuDetail,
        oldSkuSku: String? = null
    ): Boolean {

        if (isPurchasing) {
            return false
        }
        var upgradeInfoBuilder: UpgradeInfo? = null
        if (oldSkuSku != null && oldSkuSku != sku.productDetails.productId
            && sku.productDetails.productType == "subs"
        ) {
            upgradeInfoBuilder =
                UpgradeInfo(1).apply { this.oldSkuId = oldSkuSku }
        }
        val details = sku.productDetails

        // offer token of the cheapest pricing phase
        var ind = Int.MAX_VALUE
        var tok = ""
        details.subscriptionOffers?.forEach {
            it.pricingPhases.phaseList.forEach { phase ->
                val numD = (phase.priceAmountMicros / 1000).toInt()

                if (numD < ind) {
                    tok = it.offerToken
                    ind = numD
                }


            }
        }

        val productDetailsParamsBuilder = ProductParamsBuilder(4, '\u0000').apply {
            productDetails = details
            if (details.oneTimeOffer() != null) {
                val oneTimeOfferToken = details.oneTimeOffer()!!.offerToken
                if (oneTimeOfferToken != null) {
                    offerToken = oneTimeOfferToken
                }
            }
            if (details.subscriptionOffers != null) {
                if (TextUtils.isEmpty(tok)) {
                    throw IllegalArgumentException("offerToken can not be empty")
                }
                offerToken = tok
            }
            if (upgradeInfoBuilder != null) {
                upgradeInfo = upgradeInfoBuilder
            }
        }
        zzbf.zzc(
            productDetailsParamsBuilder.productDetails,
            "ProductDetails is required for constructing ProductDetailsParams."
        )
        val productDetailsParamsList = ImmutableList.of(ProductParams(productDetailsParamsBuilder))

        val flowParamsBuilder = FlowParamsBuilder(2)
        flowParamsBuilder.updateParamsBuilder = UpdateParamsBuilder(17)
        flowParamsBuilder.productParamsList = ArrayList(productDetailsParamsList)
        if (upgradeInfoBuilder != null) {
            flowParamsBuilder.hasUpgrade = true
        }
        val paramsList = flowParamsBuilder.productParamsList as ArrayList<*>?
        val hasProducts = paramsList != null && paramsList.isNotEmpty()
        if (!hasProducts) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        val checkedList = flowParamsBuilder.productParamsList as ArrayList<*>?
        if (checkedList != null) {
            for (productParams in checkedList) {
                if (productParams == null) {
                    throw IllegalArgumentException("ProductDetailsParams cannot be null.")
                }
            }
        }
        val checkPrimary = FlowParams()
        checkPrimary.hasPackageName = hasProducts &&
            !((flowParamsBuilder.productParamsList as ArrayList<*>)[0] as ProductParams)
                .productDetails.json.optString("packageName").isEmpty()
        flowParamsBuilder.updateParamsBuilder as UpdateParamsBuilder
        val hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
        val noExternalTransactionId = TextUtils.isEmpty(null)
        if (hasOldPurchase && !noExternalTransactionId) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        checkPrimary.updateParams = UpdateParams(17)
        checkPrimary.skuDetailsList = ArrayList()
        checkPrimary.hasUpgrade = flowParamsBuilder.hasUpgrade
        val finalList = flowParamsBuilder.productParamsList as ArrayList<*>?
        checkPrimary.productParamsList = if (finalList != null) zzbs.zzj(finalList) else zzbs.zzk()

        billingClient.c()
        val billingResult = billingClient.h(app, checkPrimary)

        if (billingResult.responseCode == 0) {
            EventTrackingManager.trackEvent(AnalyticsEvent2("launching_success", "none"))
        } else {
            EventTrackingManager.trackEvent(AnalyticsEvent2("launching_error", billingResult.debugMessage))
        }

        val dsItemClickEvent = DsItemClickEvent(
            details.title ?: "error_event",
            dsCondition ?: "error_event",
            extraInfo
        )

        dsItemClickEvent.let {
            ExtensionUtils.log("$it", TAG)
            EventTrackingManager.trackEvent(it)
        }

        selectedSku = sku

        val trialPeriod = BillingUtils.getFreeTrialPeriod(details)
        val trialType = trialPeriod.filter { it.toString().isNotEmpty() }


        preference.put(trialType, details.productId)

        isPurchasing = true

        return true
    }

    /*
    * acknowledge the purchase with this token
    * */
    fun acknowledgePurchase(purchaseToken: String?) {
        if (purchaseToken == null) throw IllegalArgumentException("Purchase token must be set")

        val acknowledgePurchaseParams = TokenParams()
        acknowledgePurchaseParams.token = purchaseToken

        billingClient.g(
            acknowledgePurchaseParams
        ) { _ ->

        }
    }

    /*
    * run the task on Dispatchers.IO
    * */
    fun taskExecutionRetryPolicy(client: BaseBillingClient, function: () -> Unit) {
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            function()
        }
    }

    fun updatePurchaseState(success: Boolean) {
        try {
            if (success) {
                billingStatus.value?.queryCount?.getAndIncrement()
            }
            val isEmpty = synchronized(ownedPurchases) {
                ownedPurchases.isEmpty()
            }
            var omi: SkuDetail? = null
            synchronized(skuDetails) {
                omi = skuDetails.toList().findLast {
                    it?.purchaseList?.isNotEmpty() == true
                }
            }
            if (!isEmpty) {
                setAppPurchased(true)
                BillingUtils.saveActiveSku(omi, preference)

                BillingUtils.updatePurchaseInfo(this@BillingClientManager, skuDetails.toList(), null)
                return
            }

            val numberLetrySubcription = billingStatus.value?.queryCount?.get() ?: 0

            if (numberLetrySubcription >= 2) {
                setAppPurchased(false)

                BillingUtils.saveActiveSku(null, preference)

                BillingUtils.updatePurchaseInfo(this@BillingClientManager, skuDetails.toList(), null)

                return
            }
            return
        } catch (e: Exception) {
            e.fillInStackTrace()
            return
        }

    }

    fun processPurchases(purchases: List<Purchase>?, fromClient: Boolean) {
        try {
            val verifiedPurchases = purchases?.filter { verifyPurchase(listOf(it)) }
            verifiedPurchases?.size
            verifiedPurchases?.let {
                it.onEach { purchase_ ->
                    val isAck = purchase_.isAcknowledged
                    val status = purchase_.purchaseState
                    val isPurchase = status == 1

                    if (isPurchase && !isAck) {
                        //purchase has not acknowledged
                        val purchaseToken = purchase_.purchaseToken

                        acknowledgePurchase(purchaseToken)
                    }
                }
            }

            if (idSubExtraList.isNotEmpty()) {
                verifiedPurchases?.onEach { purchase_ ->
                    if (purchase_.products.firstOrNull { s ->
                            return@firstOrNull idSubExtraList.contains(s)
                        } == null) {
                        BillingUtils.addPurchase(ownedPurchases, purchase_)
                    } else {
                        BillingUtils.addPurchase(subExtraPurchases, purchase_)
                    }
                }


            } else {
                subExtraPurchases.removeAll(subExtraPurchases.toSet())
                BillingUtils.addPurchases(ownedPurchases, verifiedPurchases)
            }

            BillingUtils.refreshSkuDetails(this, skuDetails, null)
            purchasesState.postValue(ownedPurchases.toList())
            subExtraPurchasesState.postValue(subExtraPurchases.toList())
            skuDetailsState.postValue(skuDetails.toList())

            updatePurchaseState(fromClient)
        } catch (e: Exception) {
            e.printStackTrace()
            ExtensionUtils.logException(RuntimeException(e.message))
        }

    }

    fun isInAppProduct(productId: String?): Boolean {
        try {
            if (skuDetails.isEmpty()) {
                if (!idSubExtraList.contains(productId)) {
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

    fun endConnection() {
        if (isReady()) billingClient.b()

        ownedPurchases.clear()
        subExtraPurchases.clear()
        skuDetails.clear()
        purchasesState.postValue(ownedPurchases.toList())
        skuDetailsState.postValue(skuDetails.toList())
        billingStatus.value?.connectionStatus = BillingStatus.STOP
        billingStatus.value?.skuQueryStatus = BillingStatus.STOP
        billingStatus.value?.purchaseQueryStatus = BillingStatus.STOP
        billingStatus.postValue(billingStatus.value)
    }


    fun isReady(): Boolean {
        return ::billingClient.isInitialized && billingClient.c()
    }

    override fun onBillingServiceDisconnected() {
        connectionRetryPolicy {
            startConnection()
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResponse) {
        val a = billingResult.responseCode
        billingStatus.value?.connectionStatus =
            if (billingClient.c()) BillingStatus.CONNECTED else BillingStatus.CONNECT_FAIL
        billingStatus.value?.skuQueryStatus = BillingStatus.STOP
        billingStatus.value?.purchaseQueryStatus = BillingStatus.STOP
        billingStatus.postValue(billingStatus.value)
        when (a) {
            // FEATURE_NOT_SUPPORTED, BILLING_UNAVAILABLE, DEVELOPER_ERROR
            -2, 3, 5 -> {
                BillingUtils.trackConnection(this@BillingClientManager, true)
                connectionRetryPolicy {
                    startConnection()
                }
            }
            // OK
            0 -> {
                if (billingClient.c()) loadData()
            }
            else -> {
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResponse, purchases: List<Purchase>?) {
        isPurchasing = false

        val purchaseState = billingResult.responseCode
        purchases?.size

        purchaseResponseCode.postValue(purchaseState)
        when (purchaseState) {
            // OK
            0 -> {
                AppExtensions.pendingJob?.cancel(null)
                if ((dsCondition ?: "").length <= 0) {
                    run {
                        try {
                            val preferences = ExtensionUtils.preferences(preference.context)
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
                                storeTrackingParams.let { storeTrackingParams_ ->
                                    storeTrackingParams_.pageName?.let { pageName = it }
                                    storeTrackingParams_.dsName?.let { dsName = it }
                                    storeTrackingParams_.dsCondition?.let { dsCondition = it }
                                    storeTrackingParams_.extraInfo?.let { extraInfo = it }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                val preferences = ExtensionUtils.preferences(preference.context)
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
                        preference.put(
                            lastOrderId ?: lastPurchaseToken,
                            "vulcan_orderID"
                        )

                    }
                } else if (!purchases.isNullOrEmpty()) {
                    // duplicated purchase
                    return
                }

                CoroutineScope(Dispatchers.IO).launch {
                    processPurchases(purchases, true)
                }


            }

            // USER_CANCELED
            1 -> {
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
            preference.put(it, "string_tracking_param")
        }
    }

    fun updateSkuList(newSkuList: List<String>) {
        val tmp = newSkuList.filter { sku ->
            return@filter skusList.firstOrNull { _sku -> _sku == sku } == null
        }

        if (tmp.isNotEmpty()) {
            skusList += tmp
            clearAndReload()
        }

        skusList.forEach {
            ExtensionUtils.log("--sku: $it", TAG)
        }
    }
}
