package co.solvaza.library.objects

/**
 * How a purchase was verified.
 */
enum class TypeVerify {
    VERIFY_BY_API,
}
