/*
 * Builds named analytics events for ad failures, purchase checks, billing flow errors, a version
 * report and a store-status snapshot. Each constructor picks a fixed event name and builds a
 * string-to-string parameter map for AnalyticsEvent.
 */
package unnamed

import co.solvaza.library.objects.StatusFirebaseDS
import co.solvaza.library.objects.StatusStoreDS
import co.solvaza.library.objects.TypeAds
import co.solvaza.library.objects.TypeAdsSupplier
import co.solvaza.library.objects.TypeVerify
import java.util.Locale

class AnalyticsEvent2 : AnalyticsEvent {

    /**
     * Enums are sent by name. Error text longer than 100 characters keeps only its first 100, so a
     * 150-character message loses characters 100 to 149.
     */
    constructor(adsSupplier: TypeAdsSupplier, adsType: TypeAds, error: String, adsId: String) : super(
        "vulcan_ads_fail",
        mapOf(
            "supplier" to adsSupplier.name,
            "adsType" to adsType.name,
            "error" to if (error.length > 100) error.substring(0, 100) else error,
            "adsId" to adsId
        )
    )
    /**
     * The supplier defaults to ADMOB.
     */
    constructor(adsType: TypeAds, error: String, adsId: String) : this(
        TypeAdsSupplier.ADMOB, adsType, error, adsId
    )
    constructor(version: String) : super("vulcan_by_mod", mapOf("version" to version))
    /**
     * The boolean goes under the error key as "true" or "false".
     */
    constructor(type: TypeVerify, flag: Boolean) : super(
        "vulcan_verify_purchase_fail",
        mapOf("type" to type.name, "error" to flag.toString())
    )

    /**
     * The error text is cut at 100 characters, as in the ad failure event.
     */
    constructor(type: String, error: String) : super(
        "billing_flow",
        mapOf("type" to type, "error" to if (error.length > 100) error.substring(0, 100) else error)
    )

    /**
     * Counts are sent as decimal strings. Both statuses are lowercased with the root locale, so
     * the result does not change with the device locale.
     */
    constructor(
        configItem: Int,
        configDetailItem: Int,
        showItem: Int,
        serverItem: Int,
        firebaseStatus: StatusFirebaseDS,
        storeStatus: StatusStoreDS,
        dsCondition: String
    ) : super(
        "vulcan_ds_iap_status", mapOf(
            "config_item" to configItem.toString(),
            "config_detail_item" to configDetailItem.toString(),
            "show_item" to showItem.toString(),
            "server_item" to serverItem.toString(),
            "config_status" to firebaseStatus.name.lowercase(Locale.ROOT),
            "direct_store_status" to storeStatus.name.lowercase(Locale.ROOT),
            "ds_condition" to dsCondition
        )
    )

    /**
     * Any name and map are passed through unchanged.
     */
    constructor(name: String, params: Map<String, String>) : super(name, params)
}
