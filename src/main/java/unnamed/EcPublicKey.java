/*
 * Public key that splits a raw encoding into two equal-length halves and can re-encode itself
 * behind a 4-byte type id.
 */
package unnamed;

public final class EcPublicKey extends PublicKeyBase {
    public final PointPair publicPoint;

    public EcPublicKey(EcParameters ecParameters, byte[] bArr) {
        super(ecParameters);
        int size = ecParameters.spec.getSize();
        int length = bArr.length;
        // The encoding must be exactly twice the parameter size; for size 32 that is 64 bytes,
        // split into bytes 0 to 31 and 32 to 63.
        if (length != size * 2) {
            throw new IllegalArgumentException("public key encoding does not match parameters");
        }
        this.publicPoint = new PointPair(25, ByteUtils.copyOfRange(bArr, 0, size), ByteUtils.copyOfRange(bArr, size, size * 2));
    }

    public final byte[] getEncoded() {
        // The type id comes from the parameters, and the output is the 4-byte id followed by both
        // halves, giving 4 + 2 * size bytes.
        int typeId = ((Integer) EcParameters.TYPE_IDS.get((EcParameters) this.parameters)).intValue();
        byte[] bArr = new byte[4];
        CommonUtils3.writeInt(typeId, 0, bArr);
        PointPair pointPair = this.publicPoint;
        return ByteUtils.concatenate(bArr, (byte[]) pointPair.first, (byte[]) pointPair.second);
    }
}
