package unnamed

import android.content.Context
import co.solvaza.library.extension.ExtensionUtils

/** Logs a message under the app's custom tag. */
fun Context.logMessage(message: String) = ExtensionUtils.logMessage(message)
