/*
 * A navigation argument type whose kind picks the value type: 0 boolean, 1 float, 2 integer, 3
 * long, 4 reference and any other value string. a reads from a Bundle, e writes to one, b names
 * the type and d parses text, all switching on the same kind.
 */
package unnamed

import android.net.Uri
import android.os.Bundle

class BundleNavType(
    sparseValuesAllowed: Boolean,
    val kind: Int
) : kc1<Any?>(sparseValuesAllowed) {

    @Suppress("UNCHECKED_CAST")
    override fun a(bundle: Bundle, key: String): Any? = when (kind) {
        0 -> bundle[key] as Boolean?
        1 -> bundle[key] as Float
        2 -> bundle[key] as Int
        3 -> bundle[key] as Long
        4 -> bundle[key] as Int
        else -> bundle[key] as String?
    }

    override fun b(): String = when (kind) {
        0 -> "boolean"
        1 -> "float"
        2 -> "integer"
        3 -> "long"
        4 -> "reference"
        else -> "string"
    }

    override fun d(value: String): Any? {
        return when (kind) {
            0 -> when (value) {
                "true" -> true
                "false" -> false
                else -> throw IllegalArgumentException(
                    "A boolean NavType only accepts \"true\" or \"false\" values."
                )
            }

            1 -> value.toFloat()
            // A "0x" prefix is read as hex, so "0x1F" gives 31 and "31" gives 31.
            2 -> if (value.startsWith("0x")) value.substring(2).toInt(16) else value.toInt()
            3 -> {
                // A trailing L is dropped first, so "0x10L" becomes "0x10" and then 16.
                val trimmed = if (value.endsWith("L")) value.dropLast(1) else value
                if (value.startsWith("0x")) {
                    trimmed.substring(2).toLong(16)
                } else {
                    trimmed.toLong()
                }
            }

            4 -> if (value.startsWith("0x")) value.substring(2).toInt(16) else value.toInt()
            else -> if (value == "null") null else value
        }
    }

    override fun e(bundle: Bundle, key: String, value: Any?) {
        when (kind) {
            0 -> bundle.putBoolean(key, value as Boolean)
            1 -> bundle.putFloat(key, (value as Number).toFloat())
            2 -> bundle.putInt(key, (value as Number).toInt())
            3 -> bundle.putLong(key, (value as Number).toLong())
            4 -> bundle.putInt(key, (value as Number).toInt())
            else -> bundle.putString(key, value as String?)
        }
    }

    override fun f(value: Any?): String = when (kind) {
        // Only kind 5 URI-encodes its string, and every other kind uses the parent's formatting.
        5 -> (value as String?)?.let(Uri::encode) ?: "null"
        else -> super.f(value)
    }
}
