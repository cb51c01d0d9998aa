package co.solvaza.library.extension

/** The value as [T], or null when it is not one. */
inline fun <reified T> Any?.castOrNull(): T? = this as? T
