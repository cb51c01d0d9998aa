/*
 * Builds a lookup from Kotlin classes to their serializers once, when the companion initializes.
 * It covers String, Char, the numeric types, Boolean, their primitive arrays, Unit and Void. It
 * then adds the duration, several array and Uuid serializers only if their classes load. Each of
 * these optional entries has its own try block, so a missing class drops only that entry. The
 * resulting map is the only state and is not changed after it is built.
 */
package unnamed

import kotlinx.serialization.KSerializer

import kotlin.reflect.KClass
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

abstract class SerializerRegistry {
    @OptIn(ExperimentalUuidApi::class)
    companion object {
        /**
         * Lookups use exact KClass keys, so a class that is not listed here gets null from the
         * map.
         */
        val serializers: Map<KClass<*>, KSerializer<*>> = buildMap<KClass<*>, KSerializer<*>> {
            SerialDescriptorFactory.checkReceiver(StringDescriptorHolder.instance)
            this[String::class] = StringSerializer.instance

            this[Char::class] = CharSerializer.instance
            this[CharArray::class] = CharArraySerializer.instance

            this[Double::class] = DoubleSerializer.instance
            this[DoubleArray::class] = DoubleArraySerializer.instance
            this[Float::class] = FloatSerializer.instance
            this[FloatArray::class] = FloatArraySerializer.instance

            this[Long::class] = LongSerializer.instance
            this[LongArray::class] = LongArraySerializer.instance
            this[UnsignedLong::class] = ULongSerializer.instance

            this[Int::class] = IntSerializer.instance
            this[IntArray::class] = IntArraySerializer.instance
            this[IntRef2::class] = UIntSerializer.instance
            this[Short::class] = ShortSerializer.instance
            this[ShortArray::class] = ShortPrimitiveArraySerializer.instance
            this[ShortRef::class] = ShortRefSerializer.instance
            this[Byte::class] = ByteSerializer.instance
            this[ByteArray::class] = BytePrimitiveArraySerializer.instance
            this[UnsignedByte::class] = UByteSerializer.instance

            this[Boolean::class] = BooleanSerializer.instance
            this[BooleanArray::class] = BooleanArraySerializer.instance
            this[Unit::class] = UnitSerializer.instance
            this[Void::class] = NothingSerializer.instance

            // Types whose classes may be missing at runtime are registered only if they load
            try {
                // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch.
                // Either failure leaves this key out and lets the rest of the build continue.
                this[DurationValue::class] = DurationSerializer.instance
            } catch (ignored: NoClassDefFoundError) {
            } catch (ignored: ClassNotFoundException) {
            }
            try {
                this[UnsignedIntArray::class] = UIntArraySerializer.instance
            } catch (ignored: NoClassDefFoundError) {
            } catch (ignored: ClassNotFoundException) {
            }
            try {
                this[UnsignedLongArray::class] = ULongArraySerializer.instance
            } catch (ignored: NoClassDefFoundError) {
            } catch (ignored: ClassNotFoundException) {
            }
            try {
                this[UnsignedShortArray::class] = ShortArraySerializer.instance
            } catch (ignored: NoClassDefFoundError) {
            } catch (ignored: ClassNotFoundException) {
            }
            try {
                this[UnsignedByteArray::class] = ByteArraySerializer.instance
            } catch (ignored: NoClassDefFoundError) {
            } catch (ignored: ClassNotFoundException) {
            }
            try {
                // Uuid is usable here because of the ExperimentalUuidApi opt-in on the companion.
                this[Uuid::class] = UuidSerializer.instance
            } catch (ignored: NoClassDefFoundError) {
            } catch (ignored: ClassNotFoundException) {
            }
        }
    }
}
