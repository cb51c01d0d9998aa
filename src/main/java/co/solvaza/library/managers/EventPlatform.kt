package co.solvaza.library.managers

/**
 * The attribution platforms whose tracker class is reached by reflection, by its class name.
 */
enum class EventPlatform(val strClass: String) {
    ADJUST("co.solvaza.library.managers.AdjustEventTrackingManager"),
    APPSFLYER("com.velrilia.appsflyer.AppsFlyerEventManager");
}
