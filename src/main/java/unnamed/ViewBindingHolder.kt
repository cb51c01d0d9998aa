package unnamed

/** The view binding that a keyboard panel inflates. */
typealias ViewBindingHolder = androidx.viewbinding.ViewBinding
