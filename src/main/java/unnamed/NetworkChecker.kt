package unnamed

import android.content.Context

/** Holds a Context. */
class NetworkChecker(val context: Context)
