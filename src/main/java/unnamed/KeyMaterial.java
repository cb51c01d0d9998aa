/*
 * Keeps an encryption key and a MAC key together with a KeyDescriptor, built either by splitting
 * one combined byte array or from two separate arrays.
 */
package unnamed;

public final class KeyMaterial extends PublicKeyBase {
    public final byte[] encryptionKey;
    public final byte[] macKey;

    public KeyMaterial(KeyDescriptor descriptor, byte[] keyBytes) {
        super(descriptor);
        // The first 32 bytes become the encryption key and the rest the MAC key. For example, a
        // 64-byte input gives 32 bytes to each.
        this.encryptionKey = ByteUtils.copyOfRange(keyBytes, 0, 32);
        this.macKey = ByteUtils.copyOfRange(keyBytes, 32, keyBytes.length);
    }

    public KeyMaterial(KeyDescriptor descriptor, byte[] encryptionKey, byte[] macKey) {
        super(descriptor);
        this.encryptionKey = ByteUtils.cloneBytes(encryptionKey);
        this.macKey = ByteUtils.cloneBytes(macKey);
    }
}
