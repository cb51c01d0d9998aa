/*
 * Public key whose encoded form is the keyBytes array, returned through ByteArrays.copy.
 */
package unnamed;

public final class EncodedKey extends PublicKeyBase {
   public byte[] keyBytes;

   public final byte[] getEncoded() {
      return ByteArrays.copy(this.keyBytes);
   }

   public EncodedKey(Object source) {
      super(source);
   }
}
