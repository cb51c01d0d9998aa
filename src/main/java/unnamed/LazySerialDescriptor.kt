/*
 * Stands in for a SerialDescriptor whose construction is deferred. Nothing is built when this
 * object is created. The provider runs on the first member access, and every property and element
 * lookup is then forwarded to the built descriptor.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

class LazySerialDescriptor(
    descriptorProvider: () -> SerialDescriptor
) : SerialDescriptor {
    /**
     * Kotlin's default lazy is synchronized, so the provider runs at most once even under
     * concurrent first access. Later reads reuse the cached descriptor.
     */
    private val lazyDescriptor: Lazy<SerialDescriptor> = lazy(descriptorProvider)
    private val descriptor: SerialDescriptor get() = lazyDescriptor.value

    override val serialName: String
        get() = descriptor.serialName
    override val kind: SerialKind
        get() = descriptor.kind
    override val elementsCount: Int
        get() = descriptor.elementsCount

    override fun getElementIndex(name: String): Int = descriptor.getElementIndex(name)
    override fun getElementName(index: Int): String = descriptor.getElementName(index)
    override fun getElementAnnotations(index: Int): List<Annotation> =
        descriptor.getElementAnnotations(index)

    override fun getElementDescriptor(index: Int): SerialDescriptor =
        descriptor.getElementDescriptor(index)

    override fun isElementOptional(index: Int): Boolean = descriptor.isElementOptional(index)
}
