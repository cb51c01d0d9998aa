/*
 * Serial descriptor built once from a DescriptorBuilder. The builder's element lists are copied
 * into arrays, so each per-index query is a direct array read, and a name-to-index map serves
 * getElementIndex. Equality compares the serial name, type parameters, element count, and each
 * element descriptor's serial name and kind; it leaves out element names, annotations and
 * optionality. The hash is computed once, lazily, from the type parameters.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

class GeneratedSerialDescriptor(
    override val serialName: String,
    override val kind: SerialKind,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: DescriptorBuilder
) : SerialDescriptor, CachedNames {
    override val annotations: List<Annotation> = builder.annotations
    val uniqueNames: HashSet<String> = builder.elementNames.toHashSet()
    val names: Array<String> = builder.elementNames.toTypedArray()
    val elementDescriptors: Array<SerialDescriptor> = DescriptorArrays.compactArray(builder.elementDescriptors)
    val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()
    val elementOptional: BooleanArray = builder.elementOptionality.toBooleanArray()
    /**
     * With duplicate names, toMap keeps the last index, while uniqueNames collapses them into one
     * entry.
     */
    val elementIndices: Map<String, Int> = names.withIndex().map { it.value to it.index }.toMap()
    val typeParameterDescriptors: Array<SerialDescriptor> = DescriptorArrays.compactArray(typeParameters)

    override val elementNames: Set<String>
        get() = uniqueNames

    // -3 marks an unknown element name
    override fun getElementIndex(name: String): Int = elementIndices[name] ?: -3

    /**
     * Indices outside the array bounds throw ArrayIndexOutOfBoundsException.
     */
    override fun getElementName(index: Int) = names[index]

    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]

    override fun getElementDescriptor(index: Int) = elementDescriptors[index]

    override fun isElementOptional(index: Int) = elementOptional[index]

    private val hashCode: Int by lazy { hashCodeImpl(typeParameterDescriptors) }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneratedSerialDescriptor) return false
        if (serialName != other.serialName) return false
        if (!other.typeParameterDescriptors.contentEquals(typeParameterDescriptors)) return false
        if (elementsCount != other.elementsCount) return false
        // Indexes elementDescriptors up to elementsCount, which is passed in separately from the
        // builder, so the two must agree.
        for (index in 0 until elementsCount) {
            if (elementDescriptors[index].serialName != other.getElementDescriptor(index).serialName) return false
            if (elementDescriptors[index].kind != other.getElementDescriptor(index).kind) return false
        }
        return true
    }

    override fun hashCode(): Int = hashCode

    override fun toString(): String = DescriptorStrings.toStringImpl(this)
}
