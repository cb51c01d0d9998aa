package co.solvaza.library.objects

/** Where the remote config load stands. */
enum class RemoteConfigStatus { LOADING, LOAD_SUCCESS, LOAD_FAILED }
