package unnamed

import android.content.Context

/** Holds a Context. */
class ContextHolder2(val context: Context)
