/*
 * Navigation argument type that stores values of one class in a Bundle as a Parcelable or
 * Serializable. The init check rejects any other class, and get casts whatever the Bundle holds
 * under the key without checking it. Parsing from a string always throws, and two instances are
 * equal when they wrap the same class.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable

import java.io.Serializable

class ParcelableNavType<D>(val type: Class<D>) : NavType<D>(true) {

    init {
        require(
                Parcelable::class.java.isAssignableFrom(type) ||
                        Serializable::class.java.isAssignableFrom(type)
        ) { "$type does not implement Parcelable or Serializable." }
    }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun get(bundle: Bundle, key: String): D? {
        return bundle.get(key) as D?
    }

    override fun typeName(): String {
        return type.name
    }

    override fun parseValue(value: String): D {
        throw UnsupportedOperationException("Parcelables don't support default values.")
    }

    override fun put(bundle: Bundle, key: String, value: D) {
        // Class.cast throws ClassCastException for a value that is not an instance of type; null
        // passes through.
        val casted = type.cast(value)

        // Null matches Parcelable? and is written with putParcelable, and a class that is both
        // Parcelable and Serializable also takes the Parcelable branch.
        when (casted) {
            is Parcelable? -> bundle.putParcelable(key, casted)
            is Serializable -> bundle.putSerializable(key, casted)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || ParcelableNavType::class.java != other::class.java) return false

        other as ParcelableNavType<*>

        return type == other.type
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }
}
