/*
 * Encoder that exposes its module and can write a whole JSON element directly.
 */
package unnamed;

import kotlinx.serialization.encoding.Encoder;

public interface JsonEncoder extends Encoder, SerializationTag {
    JsonModule getModule();

    void encodeJsonElement(kotlinx.serialization.json.b element);
}
