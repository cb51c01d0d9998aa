package co.solvaza.library.objects

/**
 * The state of a purchase.
 */
enum class PurchaseState {
    PURCHASED,
}
