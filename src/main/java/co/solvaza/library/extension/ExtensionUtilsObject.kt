package co.solvaza.library.extension

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import co.solvaza.library.managers.ImprovedDateTypeAdapter
import co.solvaza.library.managers.StoredQuotaData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Date

/** The library's extension helpers (ExtensionUtils.kt) as static calls, the way the decompiled callers make them. */
object ExtensionUtils {
    /** serializeNulls keeps null fields in the output; dates go through ImprovedDateTypeAdapter. */
    @JvmStatic
    fun createGson(): Gson = GsonBuilder().serializeNulls()
        .registerTypeAdapter(Date::class.java, ImprovedDateTypeAdapter())
        .create()

    @JvmStatic
    fun getGson(): Gson = createGson()

    /** A stored quota as the JSON that QuotaManager reads back. */
    @JvmStatic
    fun serializeQuotaData(data: StoredQuotaData): String = createGson().toJson(data)

    /** The app's preferences file, named after the package and private to the app. */
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    @JvmStatic
    fun getSharedPreferences(context: Context): SharedPreferences = getPreferences(context)

    @JvmStatic
    fun preferences(context: Context): SharedPreferences = getPreferences(context)

    @JvmStatic
    fun sharedPreferences(context: Context): SharedPreferences = getPreferences(context)

    @JvmStatic
    fun defaultPreferences(context: Context): SharedPreferences = getPreferences(context)

    @JvmStatic
    @JvmOverloads
    fun logMessage(message: String, tag: String = "CUSTOM_LOG") {
        Log.d(tag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun logCustom(message: String, tag: String = "CUSTOM_LOG") = logMessage(message, tag)

    @JvmStatic
    @JvmOverloads
    fun log(message: String, tag: String = "CUSTOM_LOG") = logMessage(message, tag)

    @JvmStatic
    @JvmOverloads
    fun printLog(message: String, tag: String = "CUSTOM_LOG") = logMessage(message, tag)

    @JvmStatic
    @JvmOverloads
    fun logWithTag(message: String, tag: String = "CUSTOM_LOG") = logMessage(message, tag)

    @JvmStatic
    @JvmOverloads
    fun logDebug(message: String, tag: String = "CUSTOM_LOG") = logMessage(message, tag)

    /** Logs, prints and forwards to Crashlytics; a reporter failure is only logged. */
    @JvmStatic
    fun logException(e: Throwable) {
        logMessage("Error: ${e.message}")
        e.printStackTrace()
        try {
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e1: Exception) {
            logMessage("Error: ${e1.message}")
        }
    }

    @JvmStatic
    fun recordException(e: Throwable) = logException(e)

    @JvmStatic
    fun logCustomKey(key: String, value: String) {
        try {
            logMessage("CustomKey: $key = $value")
            FirebaseCrashlytics.getInstance().log("$key  = $value")
        } catch (e: Exception) {
            logMessage("Error: ${e.message}")
        }
    }

    @JvmStatic
    fun getContextColor(context: Context, color: Int): Int = ContextCompat.getColor(context, color)

    /** Uses the system display density and truncates. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    @JvmStatic
    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showMessage(context: Context, msg: String) = showToast(context, msg)

    @JvmStatic
    fun showKeyboard(view: View) {
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Whether eventType may run now for a user first seen at firstInstallTime (String.isAllowedNow
     * in ExtensionUtils.kt): no flavour is allowed, so it is always false.
     */
    @JvmStatic
    fun isAllowedNow(firstInstallTime: Long, eventType: String): Boolean {
        val (minUserAge, allowedFlavors) = Pair(0L, emptyList<String>())
        return System.currentTimeMillis() - firstInstallTime > minUserAge && allowedFlavors.contains(eventType)
    }

    /** Always posts to the main looper. */
    @JvmStatic
    fun runOnMainThread(callback: () -> Unit) {
        Handler(Looper.getMainLooper()).post { callback() }
    }

    /** A short tap on the store screen's buttons (35 ms, see BaseDirectStoreActivity.vibrate). */
    @JvmStatic
    fun vibrateDevice(activity: ai.fenribex.grammargpt.core.directstore.base.BaseDirectStoreActivity<*>) = activity.vibrate()
}
