package co.solvaza.library.objects

/**
 * The billing popup that a notification's "type" extra asks NotificationReceiver for.
 */
enum class PopupEnum {
    PURCHASE,
    PRODUCT,
    VERIFY,
    VERIFY_FAIL,
    TRIAL,
    CONNECT,
}
