package co.solvaza.library.managers

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import com.google.gson.Gson
import co.solvaza.library.extension.ExtensionUtils
import com.google.gson.reflect.TypeToken
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.PurchaseRecord

class BaseSharePreference(val context: Context) {
    val purchasedKey = "IS_APP_PURCHASED"
    val remoteConfigLoadedKey = "IS_REMOTE_CONFIG_LOADED"
    val purchaseDataKey = "DATA_PURCHASE"
    val themeModeKey = "THEME_MODE"

    /** The night mode the user chose (AppCompatDelegate.MODE_NIGHT_*); following the system until a choice is stored. */
    var themeMode: Int
        get() = ExtensionUtils.sharedPreferences(context).getInt(themeModeKey, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        set(value) = ExtensionUtils.sharedPreferences(context).edit().putInt(themeModeKey, value).apply()

    constructor(app: Application) : this(app.applicationContext)

    /**
     * Reads the purchase JSON stored under DATA_PURCHASE. A missing value, unparsable JSON or a
     * null result from Gson (which the !! turns into an exception) all yield a default PurchaseRecord.
     */
    fun loadPurchaseRecord(): PurchaseRecord {
        return try {
            val gson = Gson()
            val key = purchaseDataKey
            var json: Any = ""
            val preferences: SharedPreferences = ExtensionUtils.sharedPreferences(context)
            // Typed read of the stored value; the requested type is String
            val type: KClass<*> = String::class
            val stored: Any? = when (type) {
                Int::class -> preferences.getInt(key, "" as Int)
                Long::class -> preferences.getLong(key, "" as Long)
                Boolean::class -> preferences.getBoolean(key, "" as Boolean)
                String::class -> preferences.getString(key, "")
                Float::class -> preferences.getFloat(key, "" as Float)
                Set::class -> preferences.getStringSet(key, null)
                else -> ""
            }
            if (stored != null) {
                json = stored
            }
            gson.fromJson<PurchaseRecord>(json as String, object : TypeToken<PurchaseRecord>() {}.type)!!
        } catch (_: Throwable) {
            PurchaseRecord()
        }
    }

    /**
     * Writes run on the default dispatcher and editor.apply() is asynchronous, so an immediate
     * read may not see the new value. Values other than Int, Long, Boolean, Float and String are
     * stored as Gson JSON, so null becomes the string "null".
     */
    fun storeData(data: Any?, key: String) {
        CoroutineScope(Dispatchers.Default).launch {
            val editor = ExtensionUtils.sharedPreferences(context).edit()
            when (data) {
                is Int -> editor.putInt(key, data)
                is Long -> editor.putLong(key, data)
                is Boolean -> editor.putBoolean(key, data)
                is Float -> editor.putFloat(key, data)
                is String -> editor.putString(key, data)
                else -> editor.putString(key, Gson().toJson(data))
            }
            editor.apply()
        }
    }

    /** Whether the splash goes straight to its destination; a missing IS_SKIP_SPLASH flag counts as false. */
    fun isSkipSplash(): Boolean = ExtensionUtils.sharedPreferences(context).getBoolean("IS_SKIP_SPLASH", false)

    /** The preferences storeData writes to. */
    fun getPreferenceSource(): SharedPreferences = ExtensionUtils.sharedPreferences(context)

    fun getBool(key: String, default: Boolean): Boolean =
        ExtensionUtils.sharedPreferences(context).getBoolean(key, default)

    fun setBool(key: String, value: Boolean) {
        ExtensionUtils.sharedPreferences(context).edit().putBoolean(key, value).apply()
    }
}
