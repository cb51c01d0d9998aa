/*
 * Describes a primitive serializable type by serial name and kind alone. It reports zero elements,
 * and every element accessor throws IllegalStateException naming the descriptor. Two descriptors
 * are equal when both name and kind match, and the hash combines the same two values, so hashing
 * stays consistent with equals.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

public class PrimitiveSerialDescriptor(override val serialName: String, override val kind: ex1) : SerialDescriptor {
    override val elementsCount: Int get() = 0

    fun failNoElements(): Nothing =
        throw IllegalStateException("Primitive descriptor $serialName does not have elements")

    override fun getElementAnnotations(index: Int): List<Annotation> {
        failNoElements()
    }
    override fun getElementName(index: Int): String {
        failNoElements()
    }
    override fun getElementIndex(name: String): Int {
        failNoElements()
    }
    override fun isElementOptional(index: Int): Boolean {
        failNoElements()
    }
    override fun getElementDescriptor(index: Int): SerialDescriptor {
        failNoElements()
    }

    override fun equals(other: Any?): Boolean =
        other is PrimitiveSerialDescriptor &&
                serialName == other.serialName &&
                kind == other.kind

    override fun hashCode(): Int = serialName.hashCode() + 31 * kind.hashCode()

    override fun toString(): String = "PrimitiveDescriptor($serialName)"
}
