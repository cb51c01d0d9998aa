package unnamed

/** AppCompat's alert dialog, under the name the callers use. */
typealias CompatAlertDialog = androidx.appcompat.app.AlertDialog
