/*
 * Top-level Kotlin helpers shared across the library. They cover Crashlytics logging, context
 * shortcuts (colors, package info, private preferences, toasts, main-thread posting), Gson setup,
 * and intents for support mail, URIs and vibration. Most helpers catch exceptions and then log
 * them, return a fallback (null, an empty string or false) or ignore them, so callers rarely see a
 * throw. createGson is the common serializer: toJsonString sends StoredQuotaData through it, so
 * Date fields use ImprovedDateTypeAdapter.
 */
package co.solvaza.library.extension

import ai.fenribex.grammargpt.core.directstore.base.BaseDirectStoreActivity
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import co.solvaza.library.R
import co.solvaza.library.managers.ImprovedDateTypeAdapter
import co.solvaza.library.managers.StoredQuotaData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Date
import unnamed.GsonExclusionStrategy
import unnamed.VibrationEffects
import unnamed.ViewActionRunnable

@JvmField
var activeDialog: AlertDialog? = null

fun View.postRunnable() {
    post(ViewActionRunnable(this, 3))
}

fun View.postDeferred() {
    post(ViewActionRunnable(this, 4))
}

/**
 * Reports the exception three ways: the log helper, a stack trace on stderr, and Crashlytics. A
 * failure inside Crashlytics is caught and only logged, so reporting does not throw for that
 * reason.
 */
fun logException(e: Exception) {
    "Error: ${e.message}".logMessage()
    e.printStackTrace()
    try {
        FirebaseCrashlytics.getInstance().recordException(e)
    } catch (e1: Exception) {
        "Error: ${e1.message}".logMessage()
    }
}

/**
 * Adds a breadcrumb line of the form "key  = value" to the Crashlytics log, which travels with
 * later crash or exception reports; it does not set a Crashlytics custom key.
 */
fun logCustomKey(key: String, value: String) {
    try {
        "CustomKey: $key = $value".logMessage()
        FirebaseCrashlytics.getInstance().log("$key  = $value")
    } catch (e: Exception) {
        "Error: ${e.message}".logMessage()
    }
}

/**
 * The body is empty, so every call to this helper, including those with a tag, has no effect.
 */
@Suppress("UNUSED_PARAMETER")
fun String.logMessage(tag: String = "CUSTOM_LOG") {
    // Intentionally does nothing.
}


fun Context.getContextColor(color: Int): Int = ContextCompat.getColor(this, color)

/**
 * Looks up this app's own PackageInfo with flags 0, so no optional sections are filled in; it
 * returns null after logging if the lookup throws.
 */
fun Context.getPackageInfo(): PackageInfo? {
    return try {
        packageManager.getPackageInfo(packageName, 0)
    } catch (e: Exception) {
        logException(e)
        null
    }
}

/**
 * Converts dp to pixels with the system display density and truncates toward zero: at density
 * 2.75, 10.dp gives 27 (27.5 cut down).
 */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * The file is named after the package, so every caller of this helper shares one private
 * preferences file.
 */
fun Context.getPreferences(): SharedPreferences {
    return getSharedPreferences(packageName, Context.MODE_PRIVATE)
}

/**
 * Cancels the untagged notification with id 2; any exception is swallowed.
 */
fun cancelNotification(context: Context) {
    try {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(2)
    } catch (e: Exception) {
        e.fillInStackTrace()
    }
}

/**
 * Returns an empty string instead of throwing if serialization fails.
 */
fun StoredQuotaData.toJsonString(): String {
    return try {
        createGson().toJson(this)
    } catch (e: Exception) {
        logException(e)
        ""
    }
}

// Calls the generated static inflate(LayoutInflater) of a view binding class.
@Suppress("UNCHECKED_CAST")
fun <T> inflateViewBinding(inflater: LayoutInflater, clazz: Class<T>): T? =
    clazz.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as T?

fun String.isAllowedNow(firstInstallTime: Long): Boolean {
    val (minUserAge, allowedFlavors) = Pair(0L, emptyList<String>())
    return System.currentTimeMillis() - firstInstallTime > minUserAge && allowedFlavors.contains(this)
}

/**
 * Always posts, even from the main thread, so the callback runs after the current message instead
 * of inline.
 */
fun runOnMainThread(callback: () -> Unit) {
    Handler(Looper.getMainLooper()).post { callback() }
}

fun Context.showToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
}

fun Context.showMessage(msg: String) = showToast(msg)

/**
 * Builds a new Gson on each call. Null fields are written explicitly, Dates go through
 * ImprovedDateTypeAdapter, and GsonExclusionStrategy is applied with different arguments for
 * writing and for reading.
 */
fun createGson(): Gson {
    return GsonBuilder().serializeNulls()
        .registerTypeAdapter(Date::class.java, ImprovedDateTypeAdapter())
        .addSerializationExclusionStrategy(GsonExclusionStrategy(0))
        .addDeserializationExclusionStrategy(GsonExclusionStrategy(1))
        .create()
}


/**
 * ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle mailto, with the
 * recipient and subject passed as extras. The body holds five line breaks before the footer,
 * leaving room for the user to type above it. The method returns false only for
 * ActivityNotFoundException; other exceptions propagate.
 */
fun FragmentActivity.sendSupportEmail(
    supportMail: String = "support@app.example",
    title: String = getString(R.string.default_send_mail_title),
    subject: String,
    footer: String,
): Boolean {
    try {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(supportMail))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n$footer")
        startActivity(Intent.createChooser(emailIntent, title))
        // This breadcrumb is written only after the chooser has started, so a failed attempt
        // leaves no Support_data entry.
        logCustomKey("Support_data", "Support data : $subject ||| ${Gson().toJson(null as Any?)} ||| $footer")
        return true
    } catch (exception: ActivityNotFoundException) {
        return false
    }
}

/**
 * With one entry, such as the default 35, it vibrates once for that many ms. With more entries,
 * the array is played once as a pattern (repeat -1); below API 26 that pattern starts with an off
 * delay. An empty array does nothing. Any exception, such as a missing VIBRATE permission, is
 * ignored.
 */
@SuppressLint("ServiceCast")
fun BaseDirectStoreActivity<*>.vibrate(patterns: Array<Long> = arrayOf(35L)) {
  try {

      val vibrator = this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
          if (patterns.size > 1)
              @Suppress("DEPRECATION")
              vibrator.vibrate(patterns.toLongArray(), -1)
          else if (patterns.size == 1)
              @Suppress("DEPRECATION")
              vibrator.vibrate(patterns[0])
      } else {
          if (patterns.size > 1)
              vibrator.vibrate(VibrationEffects.createWaveform(patterns.toLongArray()))
          else if (patterns.size == 1)
              vibrator.vibrate(VibrationEffects.createOneShot(patterns[0]))
      }
  } catch (e: Exception) {
      // Ignored
  }

}

/**
 * Starts ACTION_VIEW in a new task. If starting fails for any reason, for example when no app
 * handles the URI, it prints the trace and then calls onFallback when one is given.
 */
fun ComponentActivity.openUriOrFallback(uri: Uri, onFallback: (() -> Unit)?) {
    try {
        val intent = Intent(
            Intent.ACTION_VIEW,
            uri,
        ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
        onFallback?.invoke()
    }
}

/**
 * Tries the given url first, then falls back to this package's Play Store web page. If that
 * fallback also fails, nothing more is tried.
 */
fun ComponentActivity.showAppInPlayStore(url: String) {
    openUriOrFallback(
        Uri.parse(url),
    ) {
        openUriOrFallback(
            Uri.parse("https://play.google.com/store/apps/details?id=$packageName"),
            null,
        )
    }
}
