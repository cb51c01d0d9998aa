/*
 * Pairs a class with an optional full Kotlin type. Equality and hashing use the KType when it is
 * present and the class otherwise.
 */
package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KType

public class TypeInfo(
    public val type: KClass<*>,
    public val kotlinType: KType?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // With a null kotlinType, this is equal only to a TypeInfo that also lacks one and has the
        // same class.
        return when (other) {
            is TypeInfo -> if (kotlinType == null) other.kotlinType == null && type == other.type else kotlinType == other.kotlinType
            else -> return false
        }
    }

    override fun hashCode(): Int = kotlinType?.hashCode() ?: type.hashCode()

    override fun toString(): String = "TypeInfo(${kotlinType ?: type})"
}
