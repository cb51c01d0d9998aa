package co.solvaza.library.objects

/**
 * The state of the store config from the remote config, reported in lower case.
 */
enum class StatusFirebaseDS
