/*
 * Describes a serializable class whose element names and optional flags are filled in index order
 * by addElement. Once the last slot is filled, a name-to-index map is built, and name lookups and
 * the name set read from it. Child descriptors, type parameter descriptors and the hash code come
 * from three lazies, each built by DescriptorLazyInit with this descriptor and its own selector.
 * Equality checks the serial name, the type parameter descriptors, the element count, and each
 * child's serial name and kind.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlin.LazyThreadSafetyMode

// Class descriptor whose elements are registered one by one through addElement.
open class Bt1(
    val serialName: String,
    val generatedSerializer: SerializerSource?,
    val elementsCount: Int
) : SerialDescriptor, ElementNameSource {

    /**
     * Empty until addElement fills the last slot, so before that c returns -3 for every name and
     * getElementNames is empty.
     */
    var indices: Map<String, Int> = emptyMap()

    val elementOptional: BooleanArray = BooleanArray(elementsCount)

    private fun buildIndices(): Map<String, Int> {
        val indices = HashMap<String, Int>()
        // With duplicate names, the later index overwrites the earlier one.
        for (i in elementNames.indices) {
            indices[elementNames[i]] = i
        }
        return indices
    }

    final override val annotations: List<Annotation>
        get() = emptyList()

    override val kind: DescriptorKind
        get() = DescriptorKinds.classKind

    /**
     * PUBLICATION lets concurrent first reads each run the initializer, but only one result is
     * kept.
     */
    val childSerializers: Lazy<Any?> = lazy(LazyThreadSafetyMode.PUBLICATION, DescriptorLazyInit(this, 0))

    val typeParameterDescriptors: Lazy<Any?> = lazy(LazyThreadSafetyMode.PUBLICATION, DescriptorLazyInit(this, 1))

    val hashCodeLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.PUBLICATION, DescriptorLazyInit(this, 2))

    final override fun getElementNames(): Set<String> = indices.keys

    final override fun c(name: String): Int = indices[name] ?: -3

    final override fun d(): Int = elementsCount

    final override fun e(index: Int): String = elementNames[index]

    final override fun f(index: Int): List<Annotation> = elementAnnotations[index].orEmpty()

    override fun g(index: Int): SerialDescriptor =
        (childSerializers.value as Array<KSerializer<*>>)[index].descriptor

    final override fun h(): String = serialName

    final override fun i(index: Int): Boolean = elementOptional[index]

    override fun hashCode(): Int = (hashCodeLazy.value as Number).toInt()

    /**
     * Slots fill strictly in call order, because position starts at -1. For example, with
     * elementsCount 3, the third call gets i = 2, which equals elementsCount - 1, so indices is
     * built. A fourth call would index past the arrays and throw.
     */
    fun addElement(name: String, isOptional: Boolean) {
        val i = ++position
        elementNames[i] = name
        elementOptional[i] = isOptional
        elementAnnotations[i] = null
        if (i == elementsCount - 1) {
            indices = buildIndices()
        }
    }

    var position = -1

    /**
     * Placeholder text stays in any slot that addElement has not reached.
     */
    val elementNames: Array<String> = Array(elementsCount) { "[UNINITIALIZED]" }

    val elementAnnotations: Array<List<Annotation>?> = arrayOfNulls(elementsCount)

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Bt1) { return false }
      val otherDescriptor: SerialDescriptor = other
      if (serialName != otherDescriptor.h()) return false
      if (!((typeParameterDescriptors.value as Array<SerialDescriptor>?) contentEquals
              (other.typeParameterDescriptors.value as Array<SerialDescriptor>?))) return false
      if (elementsCount != otherDescriptor.d()) return false
      // Children are compared only by serial name and kind, not by their own elements.
      for (index in 0 until elementsCount) {
        if (g(index).h() != otherDescriptor.g(index).h() || g(index).kind != otherDescriptor.g(index).kind) {
          return false
        }
      }
      return true
    }

    override fun toString(): String = AbstractValueDecoder.describeDescriptor(this)
}
