package co.solvaza.library.objects

import java.io.IOException

/** A reload that failed because no network was available. */
class ERROR_NETWORK(message: String? = "No network available") : IOException(message)
