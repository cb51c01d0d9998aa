package unnamed

/** AndroidX concurrent-futures' ResolvableFuture. */
typealias ResultFuture = androidx.concurrent.futures.ResolvableFuture<Any?>
