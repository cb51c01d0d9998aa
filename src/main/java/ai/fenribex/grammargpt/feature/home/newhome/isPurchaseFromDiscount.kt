/*
 * Reads the boolean stored under the purchased-from-discount preference key from shared
 * preferences, and falls back to false when the key is unset or the read throws.
 */
package ai.fenribex.grammargpt.feature.home.newhome

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.extension.ExtensionUtils
import kotlin.reflect.KClass

fun FeatureHomeV2Fragment.isPurchaseFromDiscount(): Boolean {
    val key = SharedPreferenceKey.BOOL_IS_PURCHASED_FROM_DISCOUNT
    val defaultValue = false
    try {
        val name = key.name
        val preferences = ExtensionUtils.getSharedPreferences(preferenceManager.context)
        // The type is fixed to Boolean, so only the getBoolean branch below runs and the other
        // casts are never evaluated.
        val type: KClass<*> = Boolean::class
        // Reads the stored value with the getter that matches the value's type
        val value: Any? = when (type) {
            Int::class -> preferences.getInt(name, defaultValue as Int)
            Long::class -> preferences.getLong(name, defaultValue as Long)
            Boolean::class -> preferences.getBoolean(name, false)
            String::class -> preferences.getString(name, defaultValue as String)
            Float::class -> preferences.getFloat(name, defaultValue as Float)
            Set::class -> preferences.getStringSet(name, null)
            else -> defaultValue
        }
        if (value != null) {
            return value as Boolean
        }
    } catch (e: Exception) {
    }
    // This line is reached after any caught exception, such as a non-boolean value stored under
    // this key, and gives false.
    return defaultValue
}
