package co.solvaza.library.objects

/**
 * The payment state of a purchase as the store reports it.
 */
enum class PaymentState {
    DEFAULT,
}
