package co.solvaza.library.objects

/**
 * The ad formats.
 */
enum class TypeAds {
    BANNER,
    INTER,
    NATIVE,
    OPEN,
    REWARD,
}
