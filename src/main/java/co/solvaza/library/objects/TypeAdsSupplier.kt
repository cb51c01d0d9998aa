package co.solvaza.library.objects

/**
 * The ad networks that serve an ad.
 */
enum class TypeAdsSupplier {
    ADMOB,
    MAX,
}
