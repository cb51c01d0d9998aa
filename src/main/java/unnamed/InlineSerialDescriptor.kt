/*
 * Describes an inline serial type with a single element slot, leaving the rest of the descriptor
 * to PluginGeneratedSerialDescriptor. Two descriptors are equal only if both are
 * InlineSerialDescriptor and match on serial name, type parameter descriptors and each element's
 * serial name and kind.
 */
package unnamed

class InlineSerialDescriptor(
        name: String, generatedSerializer: GeneratedSerializer) : PluginGeneratedSerialDescriptor(
        name,
        generatedSerializer,
        1
) {
    override val isInline = true

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is InlineSerialDescriptor -> false
            serialName != other.serialName -> false
            !other.isInline -> false
            typeParameterDescriptors.contentEquals(other.typeParameterDescriptors).not() -> false
            elementsCount != other.elementsCount -> false
            else -> {
                // Elements are compared only by serial name and kind, not by their deeper
                // structure.
                for (i in 0 until elementsCount) {
                    if (getElementDescriptor(i).serialName != other.getElementDescriptor(i).serialName || getElementDescriptor(
                                    i
                            ).kind != other.getElementDescriptor(i).kind
                    ) {
                        return false
                    }
                }
                true
            }
        }
    }

    override fun hashCode(): Int {
        return super.hashCode() * 31
    }
}
