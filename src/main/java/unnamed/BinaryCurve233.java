/*
 * Sets up one fixed curve, passing 233 to its superclass, and supplies factories for its field
 * elements and points. The constructor fills coefficients b and c, the values d and e, and f_3.
 * One point with null coordinates is shared as infinity. b(...) packs the coordinates of many
 * points into one long array for NP.
 */
package unnamed;

import java.math.BigInteger;

public final class BinaryCurve233 extends w90
{
    public static final eG0[] defaultPoints;
    public final N90 infinity;

    static {
        defaultPoints = new eG0[] { new SL1(u90.b) };
    }
    
    public BinaryCurve233() {
        super(233, 74, 0, 0);
        // Built once per instance and returned by j(), so every call on the same curve gets the
        // same object.
        this.infinity = new N90(this, null, null, 11);
        this.b = new SL1(BigInteger.valueOf(1L));
        this.c = new SL1(new BigInteger(1, Xz0.c("0066647EDE6C332C7F8C0923BB58213B333B20E9CE4281FE115F7D8F90AD")));
        this.d = new BigInteger(1, Xz0.c("01000000000000000000000000000013E974E72F8A6922031D2603CFE0D7"));
        this.e = BigInteger.valueOf(2L);
        this.f_3 = 6;
    }

    @Override
    public final B90 a() {
        return new BinaryCurve233();
    }

    @Override
    public final jc2 b(final M90[] array, int length) {
        // Each point takes 8 slots, x at n and y at n + 4; 3 points need 24 longs, and the second
        // point starts at 8.
        final long[] array2 = new long[length * 8];
        int n = 0;
        for (int i = 0; i < length; ++i) {
            final M90 point = array[i];
            DF0.j(((SL1)point.b).i, array2, n);
            DF0.j(((SL1)point.c).i, array2, n + 4);
            n += 8;
        }
        return new NP(this, length, array2, 24);
    }

    @Override
    public final M90 d(final eG0 x, final eG0 y) {
        return new N90(this, x, y, 11);
    }

    @Override
    public final eG0 h(final BigInteger bigInteger) {
        return new SL1(bigInteger);
    }

    @Override
    public final int i() {
        return 233;
    }

    @Override
    public final M90 j() {
        return this.infinity;
    }

    @Override
    public final boolean o(final int n) {
        // Accepts only 6, the same value stored in f_3 by the constructor.
        return n == 6;
    }
}
