package unnamed

/** The decompiled name of AndroidX's ListAdapter. */
typealias ListAdapterBase<T, VH> = androidx.recyclerview.widget.ListAdapter<T, VH>
