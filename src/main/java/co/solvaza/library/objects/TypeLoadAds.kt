package co.solvaza.library.objects

/**
 * The load state of an ad slot.
 */
enum class TypeLoadAds {
    START,
    LOADING,
    LOAD_SUCCESS,
    LOAD_FAIL,
    LOAD_FAIL_RETRY,
    IMPRESSION;
}
