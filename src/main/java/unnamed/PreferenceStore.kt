/*
 * Reads two settings from shared preferences through a SharedPreferencesManager that is resolved
 * lazily from Koin. Both readers follow the same pattern: choose the SharedPreferences getter by
 * the expected type, fall back to a default when the value is missing or any exception is thrown,
 * then cast the result. The manager is resolved once, on first use, under synchronization. The
 * Koin container returned by getKoin must therefore be available before either reader is first
 * called.
 */
package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import android.content.SharedPreferences
import co.solvaza.library.extension.sharedPreferences
import co.solvaza.library.managers.SharedPreferencesManager
import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KClass

object PreferenceStore : KoinComponent {
    @JvmField
    val manager: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ComponentProvider(this, 14))

    // Đọc paraphrase mode đã lưu, trả về giá trị mặc định nếu rỗng
    @JvmStatic
    fun getParaphraseMode(default: String): String {
        val preferenceManager = preferenceManager()
        val key = SharedPreferenceKey.STRING_PARAPHRASE_MODE
        // Only the String branch applies here. If the key holds a value of another type, getString
        // throws ClassCastException, which is caught and yields default.
        val value: Any = try {
            val name = key.name
            val preferences: SharedPreferences = sharedPreferences(preferenceManager.context)
            val type: KClass<*> = String::class
            val stored: Any? = when (type) {
                Int::class -> preferences.getInt(name, default as Int)
                Long::class -> preferences.getLong(name, default as Long)
                Boolean::class -> preferences.getBoolean(name, default as Boolean)
                String::class -> preferences.getString(name, default)
                Float::class -> preferences.getFloat(name, default as Float)
                Set::class -> preferences.getStringSet(name, null)
                else -> default
            }
            stored ?: default
        } catch (e: Exception) {
            default
        }
        val s0 = value as String
        // An empty stored string also yields default: a stored "" returns default, while any
        // non-empty value is returned as is.
        return s0.ifEmpty { default }
    }

    @JvmStatic
    fun preferenceManager(): SharedPreferencesManager = manager.value as SharedPreferencesManager

    // kiểm tra xem user lần đầu sử dụng paraphrase
    @JvmStatic
    fun isFirstTimeUsingParaphrase(): Boolean {
        val preferenceManager = preferenceManager()
        val key = SharedPreferenceKey.BOOL_IS_FIRST_TIME_USING_PARAPHRASE
        // The value starts as true, so a missing key, a non-boolean stored value that makes
        // getBoolean throw, or any other exception all leave the answer true.
        var value: Any = true
        try {
            val name = key.name
            val preferences: SharedPreferences = sharedPreferences(preferenceManager.context)
            val type: KClass<*> = Boolean::class
            val stored: Any? = when (type) {
                Int::class -> preferences.getInt(name, value as Int)
                Long::class -> preferences.getLong(name, value as Long)
                Boolean::class -> preferences.getBoolean(name, true)
                String::class -> preferences.getString(name, value as String)
                Float::class -> preferences.getFloat(name, value as Float)
                Set::class -> preferences.getStringSet(name, null)
                else -> value
            }
            if (stored != null) {
                value = stored
            }
        } catch (e: Exception) {
        }
        return value as Boolean
    }

    /**
     * Components are resolved from whichever global container is current at the time of the call.
     */
    override fun getKoin(): KoinInstance = GlobalContainer.current()
}
