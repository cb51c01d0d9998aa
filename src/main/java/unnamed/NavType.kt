/*
 * Defines an abstract argument type that writes values to and reads them from a Bundle, parses
 * them from strings and reports its own name. allowsNull records whether the type accepts null.
 * The companion holds shared instances of two concrete subclasses, each picked by an integer
 * passed along with the nullability flag. parseNonNull and serializeValue fall back to parseValue
 * and toString. toString is final and returns typeName, so subclasses cannot change how a type
 * prints.
 */
package unnamed

import android.os.Bundle

public abstract class NavType(public val allowsNull: Boolean) {

    public companion object {
        public val IntType: NullableNavType = NullableNavType(true, 4)
        public val FloatType: NullableNavType = NullableNavType(true, 6)
        public val BoolType: NullableNavType = NullableNavType(true, 2)
        public val LongType: NullableNavType = NullableNavType(true, 7)
        public val StringType: NullableNavType = NullableNavType(true, 5)
        public val ReferenceType: NullableNavType = NullableNavType(true, 3)
        public val NullableNullType: NullableNavType = NullableNavType(true, 0)
        public val SecondNullableType: NullableNavType = NullableNavType(true, 1)
        public val nullableDoubleType: NullableNavType = NullableNavType(true, 8)
        public val nullableStringArrayType: NullableNavType =
            NullableNavType(true, 9)

        public val nonNullFloatType: BundleNavType = BundleNavType(false, 2)

        public val nonNullBoolType: BundleNavType = BundleNavType(false, 4)

        public val nonNullIntType: BundleNavType = BundleNavType(false, 3)

        public val nonNullLongType: BundleNavType = BundleNavType(false, 1)

        public val nonNullStringType: BundleNavType = BundleNavType(false, 0)

        public val nonNullEnumType: BundleNavType = BundleNavType(true, 5)
    }

    public abstract fun put(bundle: Bundle, key: String, value: Any?)

    public abstract fun get(bundle: Bundle, key: String): Any?

    public abstract fun parseValue(value: String): Any?

    public abstract fun typeName(): String

    /**
     * The route argument is ignored, and only the string is parsed.
     */
    public open fun parseNonNull(
        route: Any?,
        value: String
    ): Any? = parseValue(value)

    /**
     * A null value produces the string "null".
     */
    public open fun serializeValue(value: Any?): String {
        return value.toString()
    }

    final override fun toString(): String {
        return typeName()
    }
}
