package co.solvaza.library.objects

/**
 * The states of the billing connection and of its product and purchase queries.
 */
enum class BillingStatus {
    START,
    LOADING,
    CONNECTED,
    CONNECT_FAIL,
    STOP,
    STOP_CONNECT,
    LOAD_PRODUCT_SUCCESS,
    LOAD_PRODUCT_FAIL,
    LOAD_PURCHASE_SUCCESS,
    LOAD_PURCHASE_FAIL;
}
