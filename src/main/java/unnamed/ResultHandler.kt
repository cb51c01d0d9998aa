package unnamed

/** Told when a store screen opened from a tool screen comes back with RESULT_OK (an upgrade). */
fun interface ResultHandler {
    fun onUpgraded()
}

typealias DirectStoreListener = ResultHandler

typealias LimitResultHandler = ResultHandler
