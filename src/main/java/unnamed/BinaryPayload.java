/*
 * Abstract payload whose subclasses expose their whole content as a byte array.
 */
package unnamed;

public abstract class BinaryPayload extends PayloadBase {

    public abstract byte[] getBytes();
}
