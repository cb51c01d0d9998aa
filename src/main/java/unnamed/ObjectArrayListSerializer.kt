/*
 * Serializes object arrays of a given element class by going through an ArrayList. Arrays are
 * measured by size and read with an iterator. Decoded elements are inserted into the list at their
 * index. The list is finally copied into a new array whose runtime element type comes from kClass
 * via reflection. The descriptor wraps the element serializer's descriptor.
 */
package unnamed

import java.lang.reflect.Array as ReflectArray

import kotlin.reflect.KClass

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

class ObjectArrayListSerializer(
    val kClass: KClass<Any>,
    eSerializer: KSerializer<Any>
) : KSerializerBase<Any?, ArrayList<Any?>>(eSerializer = eSerializer) {

    val elementDescriptor: IndexedDescriptor = IndexedDescriptor(delegate = eSerializer.descriptor, originClass = 0)

    override fun a(): ArrayList<Any?> {
        return ArrayList<Any?>()
    }

    override fun b(objects: ArrayList<Any?>): Int {
        return objects.size
    }

    override fun c(objects: Any?): Iterator<Any?> {
        return ArrayIterators.iterator(objects as Array<Any?>)
    }

    override fun d(objects: Any?): Int {
        return (objects as Array<Any?>).size
    }

    override fun g(d: Any?): ArrayList<Any?> = ArrayList((d as Array<Any?>).asList())

    override val descriptor: SerialDescriptor
        get() = elementDescriptor

    override fun h(d: ArrayList<Any?>?): Any {
        val list = d!!
        // The reflectively created array has the element class as its component type and the same
        // length as the list, so toArray fills it in place and returns it.
        val array = ReflectArray.newInstance(ClassResolver.javaClassOf(kClass), list.size) as Array<Any?>
        return list.toArray(array)
    }

    override fun i(index: Int, builder: ArrayList<Any?>?, element: Any?) {
        builder!!.add(index, element)
    }
}
