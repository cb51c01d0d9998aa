/*
 * Holds a 32-byte secret and derives a 32-byte encoded public value from it. The secret is hashed
 * to a scalar and multiplied by the curve base point in projective Edwards coordinates. The point
 * is then checked against the curve equation and mapped to a single affine coordinate through one
 * modular inversion before encoding.
 */
package unnamed;

public final class Curve25519PublicKey extends SelectionCalculator {
    /**
     * Private copy of the caller's bytes, so later changes to the input array do not affect
     * derivation.
     */
    public final byte[] key = new byte[32];

    public Curve25519PublicKey(byte[] bytes) {
        // Any length other than exactly 32, including 0, is rejected before copying.
        if (bytes.length != 32) {
            throw new IllegalArgumentException("'buf' must have length 32");
        }
        System.arraycopy(bytes, 0, key, 0, 32);
    }

    // Derives the 32-byte public key from this key; throws if the derived point fails the curve check.
    public final DerivedPublicKey computePublicKey() {
        byte[] encoded = new byte[32];
        int[] numerator = new int[10];
        int[] denominator = new int[10];
        byte[] scalar = new byte[32];
        EdwardsCurve.hashSecret(this.key, scalar);
        StreamConfig point = new StreamConfig(12);
        EdwardsCurve.scalarMultiplyBase(scalar, point);
        int[] px = (int[]) point.x;
        int[] py = (int[]) point.y;
        int[] pz = (int[]) point.z;
        // curveCheck ends as D·X²Y² + Z⁴ − (Y² − X²)Z², which is zero exactly when the projective
        // point satisfies the twisted Edwards equation with constant D.
        int[] curveCheck = new int[10];
        int[] xSquared = new int[10];
        int[] ySquared = new int[10];
        int[] zSquared = new int[10];
        CoroutineBuilders.square(px, xSquared);
        CoroutineBuilders.square(py, ySquared);
        CoroutineBuilders.square(pz, zSquared);
        CoroutineBuilders.multiply(xSquared, ySquared, curveCheck);
        CoroutineBuilders.subtract(ySquared, xSquared, ySquared);
        CoroutineBuilders.multiply(ySquared, zSquared, ySquared);
        CoroutineBuilders.square(zSquared, zSquared);
        CoroutineBuilders.multiply(curveCheck, EdwardsCurve.D, curveCheck);
        CoroutineBuilders.add(curveCheck, zSquared, curveCheck);
        CoroutineBuilders.subtract(curveCheck, ySquared, curveCheck);
        // Normalizing first gives a canonical limb representation, so the zero test is not misled
        // by an unreduced value.
        CoroutineBuilders.normalize(curveCheck);
        // isZero returning 0 means the check value is nonzero, so a point off the curve aborts
        // instead of being encoded.
        if (CoroutineBuilders.isZero(curveCheck) == 0) {
            throw new IllegalStateException();
        }
        // Copies are used so that combining them does not overwrite the point's own Y and Z.
        CoroutineBuilders.copy(0, 0, (int[]) point.y, numerator);
        CoroutineBuilders.copy(0, 0, (int[]) point.z, denominator);
        // Outputs share arrays with the inputs, so numerator and denominator now hold a sum and a
        // difference of Z and Y rather than the copied coordinates.
        CoroutineBuilders.sumAndDifference(denominator, numerator, numerator, denominator);
        int[] inverseInput = new int[10];
        int[] packed = new int[8];
        CoroutineBuilders.copy(0, 0, denominator, inverseInput);
        CoroutineBuilders.normalize(inverseInput);
        // The 10-limb denominator is repacked into eight ints in two halves so modInverse can work
        // on it, then unpacked back the same way after inversion.
        CoroutineBuilders.packLimbs(0, 0, inverseInput, packed);
        CoroutineBuilders.packLimbs(5, 4, inverseInput, packed);
        JsonExceptions.modInverse(CoroutineBuilders.MODULUS, packed, packed);
        CoroutineBuilders.unpackLimbs(0, 0, packed, denominator);
        CoroutineBuilders.unpackLimbs(4, 5, packed, denominator);
        denominator[9] = denominator[9] & 16777215;
        // Multiplying by the inverted denominator yields the affine value numerator/denominator
        // without a separate division.
        CoroutineBuilders.multiply(numerator, denominator, numerator);
        CoroutineBuilders.normalize(numerator);
        // The result is written in two halves, from limb 0 into byte 0 and from limb 5 into byte
        // 16.
        CoroutineBuilders.encode(numerator, 0, encoded, 0);
        CoroutineBuilders.encode(numerator, 5, encoded, 16);
        return new DerivedPublicKey(encoded);
    }
}
