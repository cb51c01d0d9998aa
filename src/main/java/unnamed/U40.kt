package unnamed

/** kotlinx `Dispatchers.Default` under the minified owner name the repositories use (`U40.a`). */
typealias U40 = Dispatchers
