/*
 * Describes a JSON array as a non-nullable list under its own serial name. It takes element index,
 * descriptors and annotations from the list descriptor of JsonElementSerializer.
 */
package unnamed

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind

object JsonArrayDescriptor : SerialDescriptor {
    val delegate = ListSerializer(JsonElementSerializer).descriptor

    override val kind: SerialKind
        get() = StructureKind.LIST

    override val isNullable: Boolean
        get() = false

    override fun getElementIndex(name: String): Int = delegate.getElementIndex(name)

    /**
     * The delegate is queried but its answer is discarded, so every element reports as not
     * optional.
     */
    override fun isElementOptional(index: Int): Boolean {
        delegate.isElementOptional(index)
        return false
    }

    override fun getElementAnnotations(index: Int): List<Annotation> = delegate.getElementAnnotations(index)

    override fun getElementDescriptor(index: Int): SerialDescriptor = delegate.getElementDescriptor(index)

    override val elementsCount: Int
        get() = 1

    /**
     * Element names are the index as text: 0 gives "0".
     */
    override fun getElementName(index: Int): String = index.toString()

    override val annotations: List<Annotation>
        get() = emptyList()

    override val isInline: Boolean
        get() = false

    override val serialName: String
        get() = JsonArrayDescriptor.SERIAL_NAME

    const val SERIAL_NAME = "kotlinx.serialization.json.JsonArray"
}
