package unnamed

/** Holds one changing value (state) for its owner; kind and flag tell the owners' uses apart. */
class DelegateWrapper(val kind: Int, val flag: Boolean) {
    var state: Any? = null
}
