/*
 * Serializes TrackerConfig as a three-element structure: name and token as strings and isDebug as
 * a boolean, at indices 0, 1 and 2. The descriptor built in init fixes those names and indices,
 * and serialize, deserialize and childSerializers must keep the same order. deserialize accepts
 * elements in whatever order the decoder yields them. It then passes a bit mask of the elements
 * that arrived to the TrackerConfig constructor.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object EventDataSerializer : GeneratedSerializer<TrackerConfig> {
    override val descriptor: PluginGeneratedSerialDescriptor

    override fun serialize(encoder: Encoder, value: TrackerConfig) {
        val serialDesc = descriptor
        val output = encoder.beginStructure(serialDesc);
        output.encodeStringElement(serialDesc, 0, value.name);
        output.encodeStringElement(serialDesc, 1, value.token);
        output.encodeBooleanElement(serialDesc, 2, value.isDebug);
        output.endStructure(serialDesc);
    }

    override fun deserialize(decoder: Decoder): TrackerConfig {
        val serialDesc = descriptor
        val input = decoder.beginStructure(serialDesc)
        var isDebug = false
        var reading = true
        var token: String? = null
        // Bit mask of the elements that were read.
        var seen = 0
        var name: String? = null

        while (reading) {
            val index = input.decodeElementIndex(serialDesc);
            // Index -1 is the decoder's end-of-structure signal. Indices 0, 1 and 2 set bits 1, 2
            // and 4, so input with only name and isDebug gives seen = 5.
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                name = input.decodeStringElement(serialDesc, 0);
                seen = seen or 1;
            } else if (index == 1) {
                token = input.decodeStringElement(serialDesc, 1);
                seen = seen or 2;
            } else {
                // Any index beyond the three declared elements is rejected with
                // UnknownFieldException.
                if (index != 2) {
                    throw UnknownFieldException(index);
                }

                isDebug = input.decodeBooleanElement(serialDesc, 2);
                seen = seen or 4;
            }
        }

        input.endStructure(serialDesc);
        return TrackerConfig(name, seen, token, isDebug);
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = StringSerializer.INSTANCE;
        return arrayOf(
            stringSerializer,
            stringSerializer,
            BooleanSerializer.INSTANCE
        );
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return SerializerArrays.EMPTY;
    }

    init {
        val serialDesc = PluginGeneratedSerialDescriptor(
            "co.solvaza.library.utils.VulcanEventData",
            this,
            3
        );
        // All three elements are added as non-optional, in the order that fixes their indices.
        serialDesc.addElement("name", false);
        serialDesc.addElement("token", false);
        serialDesc.addElement("isDebug", false);
        descriptor = serialDesc;
    }
}
