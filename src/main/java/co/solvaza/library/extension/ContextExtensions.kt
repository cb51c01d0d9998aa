package co.solvaza.library.extension

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

/** Uses the system display density and truncates. */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun View.showKeyboard() {
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

fun Context.getColorCompat(colorId: Int): Int = ContextCompat.getColor(this, colorId)

/** The app's preferences file, named after the package and private to the app. */
fun Context.sharedPreferences(): SharedPreferences = getSharedPreferences(packageName, Context.MODE_PRIVATE)

fun Context.getDefaultPreferences(): SharedPreferences = sharedPreferences()

fun Context.getAppPreferences(): SharedPreferences = sharedPreferences()

fun sharedPreferencesOf(context: Context): SharedPreferences = context.sharedPreferences()

fun String.logCustom(tag: String = "CUSTOM_LOG") {
    Log.d(tag, this)
}

fun logCustom(message: String) = message.logCustom()

fun String.logDebug(tag: String = "CUSTOM_LOG") = ExtensionUtils.logDebug(this, tag)

/** Logs, prints and forwards to Crashlytics (see [ExtensionUtils.logException]). */
fun Throwable.logException() = ExtensionUtils.logException(this)

/** The extension form of [AppExtensions.isNetworkAvailable]. */
fun Context.isNetworkAvailable(): Boolean = AppExtensions.isNetworkAvailable(this)
