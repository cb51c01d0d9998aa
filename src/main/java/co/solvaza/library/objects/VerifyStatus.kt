package co.solvaza.library.objects

/**
 * The state of a purchase's verification.
 */
enum class VerifyStatus {
    VERIFY_START,
    VERIFY_SUCCESS,
    VERIFY_FAIL,
    VERIFY_IGNORE,
    VERIFY_SKIP_RETRY,
}
