package unnamed

/** An observer of LiveData values. */
typealias ValueObserver<T> = androidx.lifecycle.Observer<T>
