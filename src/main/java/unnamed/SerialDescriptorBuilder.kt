/*
 * Supplies the body of a two-element class serial descriptor, taking each element's descriptor
 * from one of the two held serializers.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

internal class SerialDescriptorBuilder(
    val firstSerializer: KSerializer<*>,
    val secondSerializer: KSerializer<*>,
    val variant: Int
) : (ClassSerialDescriptorBuilder) -> Unit {

    // variant 0 describes a map entry, any other value a pair
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        when (variant) {
            0 -> {
                // Elements get their indices in call order, so the first serializer always
                // describes element 0 and the second describes element 1.
                builder.element("key", firstSerializer.descriptor)
                builder.element("value", secondSerializer.descriptor)
            }
            else -> {
                builder.element("first", firstSerializer.descriptor)
                builder.element("second", secondSerializer.descriptor)
            }
        }
    }
}
