/*
 * Builds and reads collections for serialization through one class whose kind picks the concrete
 * type. createEmpty makes the builder, insert adds each decoded element and toResult turns the
 * builder into the result. toBuilder copies an existing collection into a fresh builder of the
 * same kind.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

// Serializer shared by ArrayList (kind 0), HashSet (kind 1) and LinkedHashSet (other kinds).
class CollectionSerializer<E, C, B : C>(eSerializer: KSerializer<E?>, var kind: Int) :
    KSerializerBase<E?, C, B>(eSerializer) {

    /**
     * The descriptor's second argument maps kind 1 to 2, kind 2 to 3, and every other kind,
     * including 0, to 1. Kind 2 still builds a LinkedHashSet everywhere below.
     */
    var innerDescriptor: ListDescriptorBase = CollectionClassDescriptor(
        eSerializer.descriptor,
        when (kind) {
            1 -> 2
            2 -> 3
            else -> 1
        }
    )

    override fun insert(index: Int, b: B, element: E?) {
        when (kind) {
            // Only the list uses index. The sets ignore it and drop duplicate elements, so a
            // decoded set can hold fewer elements than were read.
            0 -> (b as ArrayList<E?>).add(index, element)
            1 -> (b as HashSet<E?>).add(element)
            else -> (b as LinkedHashSet<E?>).add(element)
        }
    }

    override fun createEmpty(): Any {
        return when (kind) {
            0 -> arrayListOf<Any>()
            1 -> hashSetOf<Any>()
            else -> linkedSetOf<Any>()
        }
    }

    override fun builderSize(b: B): Int {
        return when (kind) {
            0 -> (b as ArrayList<*>).size
            1 -> (b as HashSet<*>).size
            else -> (b as LinkedHashSet<*>).size
        }
    }

    override fun builderIterator(b: B): kotlin.collections.Iterator<E?> {
        return (b as Collection<E?>).iterator()
    }

    override fun size(collection: C): Int {
        return (collection as Collection<*>).size
    }

    override fun toBuilder(c: C): B {
        return when (kind) {
            0 -> ArrayList(c as Collection<*>) as B
            1 -> HashSet(c as Collection<*>) as B
            else -> LinkedHashSet(c as Collection<*>) as B
        }
    }

    override val descriptor: SerialDescriptor
        get() = innerDescriptor as CollectionClassDescriptor

    /**
     * No copy is made here: the builder instance itself, cast to C, becomes the result.
     */
    override fun toResult(b: B): C {
        return when (kind) {
            0 -> b as ArrayList<E?> as C
            1 -> b as HashSet<E?> as C
            else -> b as LinkedHashSet<E?> as C
        }
    }
}
