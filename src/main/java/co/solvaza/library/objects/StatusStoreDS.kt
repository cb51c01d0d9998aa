package co.solvaza.library.objects

/**
 * The state of a direct store, reported in lower case.
 */
enum class StatusStoreDS
