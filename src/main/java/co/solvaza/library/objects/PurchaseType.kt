package co.solvaza.library.objects

/**
 * The kind of a verified purchase.
 */
enum class PurchaseType {
    DEFAULT,
}
