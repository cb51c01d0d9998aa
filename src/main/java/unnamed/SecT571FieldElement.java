/*
 * Represents an element of the binary field with 571-bit elements as nine 64-bit words, with the
 * least significant word first. Arithmetic is done by F2m571Arithmetic routines on those arrays,
 * and each operation returns a new element. Products are accumulated unreduced in 18-word arrays
 * before one reduction. Inversion uses a fixed chain of squarings and multiplications, and the
 * trace reads three bits.
 */
package unnamed;

import java.math.BigInteger;

public final class SecT571FieldElement extends BinaryFieldElementBase
{
    /**
     * Word 0 holds the lowest 64 bits, as toBigInteger shows. The long[] constructor stores the
     * caller's array itself, so callers must not change it afterwards.
     */
    public long[] values;

    public SecT571FieldElement(BigInteger bigInteger)
    {
        super(5);
        // Accepts values from 0 up to 2^571 - 1; null, negative or wider values throw before
        // conversion.
        if (bigInteger == null || bigInteger.signum() < 0 || bigInteger.bitLength() > 571)
        {
            throw new IllegalArgumentException("x value invalid for SecT571FieldElement");
        }
        this.values = ArrayMath.toLongArray(bigInteger, 571);

    }

    public SecT571FieldElement(long[] values)
    {
        super(5);
        this.values = values;
    }

    public SecT571FieldElement(int tag)
    {
        super(tag);
    }

    @Override
    public final CompositeHashes add(CompositeHashes x)
    {
        // z receives the nine-word sum. The argument must also be a SecT571FieldElement, or the
        // cast throws.
        long[] z = new long[9];
        long[] values = ((SecT571FieldElement)x).values;
        F2m571Arithmetic.add(this.values, values, z);
        return new SecT571FieldElement(z);
    }

    @Override
    public final CompositeHashes addOne()
    {
        long[] result = new long[9];
        long[] source = this.values;
        // Adding 1 in characteristic 2 flips only bit 0: a low word of 6 becomes 7, and 7 becomes
        // 6.
        result[0] = source[0] ^ 1L;

        for(int i = 1; i < 9; ++i)
        {
            result[i] = source[i];
        }

        return new SecT571FieldElement(result);
    }

    @Override
    public final CompositeHashes divide(CompositeHashes other)
    {
        // Divides by multiplying with the inverse, so a zero divisor throws from invert.
        return this.multiply(other.invert());
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }
        else if (!(other instanceof SecT571FieldElement))
        {
            return false;
        }
        else
        {
            SecT571FieldElement element = (SecT571FieldElement)other;
            long[] values = element.values;

            // All nine words must match; the scan starts from the highest word.
            for(int i = 8; i >= 0; --i)
            {
                if (this.values[i] != values[i])
                {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public final int getFieldSize()
    {
        return 571;
    }

    @Override
    public final CompositeHashes getSelf()
    {
        return this;
    }

    @Override
    public final int hashCode()
    {
        return 0x5724cc ^ ByteUtils.hashLongs(this.values, 9);
    }

    @Override
    public final CompositeHashes invert()
    {
        long[] array = new long[9];

        // Zero has no inverse, so it throws IllegalStateException.
        if(SpanSkuUtilsKt.isAllZero(values))
        {
            throw new IllegalStateException();
        }
        else
        {
            // The chain depends on each step's output in turn. base is overwritten partway through
            // and reused for the last multiply, so the steps must keep this order.
            long[] acc = new long[9];
            long[] temp = new long[9];
            long[] base = new long[9];
            F2m571Arithmetic.square(this.values, base);
            F2m571Arithmetic.square(base, acc);
            F2m571Arithmetic.square(acc, temp);
            F2m571Arithmetic.multiply(acc, temp, acc);
            F2m571Arithmetic.squareN(acc, temp, 2);
            F2m571Arithmetic.multiply(acc, temp, acc);
            F2m571Arithmetic.multiply(acc, base, acc);
            F2m571Arithmetic.squareN(acc, temp, 5);
            F2m571Arithmetic.multiply(acc, temp, acc);
            F2m571Arithmetic.squareN(temp, temp, 5);
            F2m571Arithmetic.multiply(acc, temp, acc);
            F2m571Arithmetic.squareN(acc, temp, 15);
            F2m571Arithmetic.multiply(acc, temp, base);
            F2m571Arithmetic.squareN(base, acc, 30);
            F2m571Arithmetic.squareN(acc, temp, 30);
            F2m571Arithmetic.multiply(acc, temp, acc);
            F2m571Arithmetic.squareN(acc, temp, 60);
            F2m571Arithmetic.multiply(acc, temp, acc);
            F2m571Arithmetic.squareN(temp, temp, 60);
            F2m571Arithmetic.multiply(acc, temp, acc);
            F2m571Arithmetic.squareN(acc, temp, 180);
            F2m571Arithmetic.multiply(acc, temp, acc);
            F2m571Arithmetic.squareN(temp, temp, 180);
            F2m571Arithmetic.multiply(acc, temp, acc);
            F2m571Arithmetic.multiply(acc, base, array);
            return new SecT571FieldElement(array);
        }
    }

    @Override
    public final boolean isOneRaw()
    {
        long[] words = this.values;
        // Equals one only when word 0 is exactly 1 and the other eight words are 0.
        if (words[0] == 1L)
        {
            for(int i = 1; i < 9; ++i)
            {
                if (words[i] != 0L)
                {
                    return false;
                }
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public final boolean isZero()
    {
        return SpanSkuUtilsKt.isAllZero(values);
    }

    @Override
    public final CompositeHashes multiply(CompositeHashes other)
    {
        long[] result = new long[9];
        long[] otherValues = ((SecT571FieldElement)other).values;
        F2m571Arithmetic.multiply(this.values, otherValues, result);
        return new SecT571FieldElement(result);
    }

    @Override
    public final CompositeHashes multiplyMinusProduct(CompositeHashes x, CompositeHashes y, CompositeHashes z)
    {
        long[] xValues = ((SecT571FieldElement)x).values;
        long[] yValues = ((SecT571FieldElement)y).values;
        long[] zvalues = ((SecT571FieldElement)z).values;

        // ab holds the unreduced sum of this·x and y·z across 18 words, so a single reduction at
        // the end serves both products.
        long[] ab = new long[18];
        F2m571Arithmetic.multiplyAddToExt(this.values, xValues, ab);
        F2m571Arithmetic.multiplyAddToExt(yValues, zvalues, ab);
        long[] reducedResult = new long[9];
        F2m571Arithmetic.reduce(ab, reducedResult);
        return new SecT571FieldElement(reducedResult);
    }

    @Override
    public final CompositeHashes multiplyPlusProduct(CompositeHashes x, CompositeHashes y, CompositeHashes z)
    {
        // Subtraction and addition coincide in characteristic 2, so the plus form reuses the minus
        // form.
        return this.multiplyMinusProduct(x, y, z);
    }

    @Override
    public final CompositeHashes multiplyAddToExisting(CompositeHashes x, CompositeHashes y)
    {
        long[] xValues = ((SecT571FieldElement)x).values;
        long[] yValues = ((SecT571FieldElement)y).values;
        long[] product = new long[18];
        long[] ownValues = this.values;
        long[] yProduct = new long[18];
        // Computes this squared plus x·y. product starts at zero, takes the unreduced square, then
        // accumulates x·y before one reduction.
        F2m571Arithmetic.squareToExt(ownValues, yProduct);
        F2m571Arithmetic.addExt(product, yProduct, product);
        F2m571Arithmetic.multiplyAddToExt(xValues, yValues, product);
        long[] reducedResult = new long[9];
        F2m571Arithmetic.reduce(product, reducedResult);
        return new SecT571FieldElement(reducedResult);
    }

    @Override
    public final CompositeHashes squareValue()
    {
        long[] result = new long[9];
        long[] evenBits = new long[9];
        long[] oddBits = new long[9];
        long[] words = this.values;

        // Separates the even and odd bits of every word
        int wordIndex = 0;
        // Each pair of words yields 64 even bits and 64 odd bits, so eight words fill four words
        // of each. The ninth word adds only 32 bits to each half.
        for(int i = 0; i < 4; ++i)
        {
            long low = BitInterleave.unshuffle(words[wordIndex++]);
            long high = BitInterleave.unshuffle(words[wordIndex++]);
            evenBits[i] = low & 0xFFFFFFFFL | high << 32;
            oddBits[i] = low >>> 32 | high & 0xFFFFFFFF00000000L;
        }

        long last = BitInterleave.unshuffle(words[wordIndex]);
        evenBits[4] = last & 0xFFFFFFFFL;
        oddBits[4] = last >>> 32;
        // evenBits + oddBits·rootZ is the square root of a binary field element when rootZ is the
        // root of z.
        F2m571Arithmetic.multiply(oddBits, F2m571Arithmetic.rootZ, result);
        F2m571Arithmetic.add(result, evenBits, result);
        return new SecT571FieldElement(result);
    }

    @Override
    public final CompositeHashes square()
    {
        long[] result = new long[9];
        F2m571Arithmetic.square(this.values, result);
        return new SecT571FieldElement(result);
    }

    @Override
    public final CompositeHashes squareRepeated(int pow)
    {
        // A pow below 1 squares zero times and returns this element itself, not a copy.
        if (pow < 1)
        {
            return this;
        }

        long[] result = new long[9];
        F2m571Arithmetic.squareN(this.values, result, pow);
        return new SecT571FieldElement(result);
    }

    @Override
    public final boolean testBitZero()
    {
        long lowest = this.values[0];
        return (lowest & 1L) != 0L;
    }

    @Override
    public final BigInteger toBigInteger()
    {
        // The 72 bytes hold nine words, with word i at byte offset (8 - i)·8: word 0 at 64 and
        // word 8 at 0. Zero words are skipped because the array starts zeroed, and signum 1 keeps
        // the result nonnegative.
        byte[] bytes = new byte[72];

        for(int i = 0; i < 9; ++i)
        {
            long word = this.values[i];
            if (word != 0L)
            {
                CommonUtils3.writeLongBigEndian(8 - i << 3, word, bytes);
            }
        }

        return new BigInteger(1, bytes);
    }

    @Override
    public final CompositeHashes frobeniusPower()
    {
        long[] result = new long[9];
        long[] extended = new long[18];
        long[] words = this.values;
        result[0] = words[0];
        result[1] = words[1];
        result[2] = words[2];
        result[3] = words[3];
        result[4] = words[4];
        result[5] = words[5];
        result[6] = words[6];
        result[7] = words[7];
        result[8] = words[8];

        // Runs 285 times, for i = 1, 3, ..., 569. Each pass squares twice with reduction, then
        // adds the original words. After k passes the result is x + x^4 + ... + x^(4^k), so the
        // final sum ends at x^(4^285).
        for(int i = 1; i < 571; i += 2)
        {
            F2m571Arithmetic.squareToExt(result, extended);
            F2m571Arithmetic.reduce(extended, result);
            F2m571Arithmetic.squareToExt(result, extended);
            F2m571Arithmetic.reduce(extended, result);

            for(int j = 0; j < 9; ++j)
            {
                result[j] ^= words[j];
            }
        }

        return new SecT571FieldElement(result);
    }

    @Override
    public final boolean hasFastTrace()
    {
        return true;
    }

    @Override
    public final int trace()
    {
        long[] words = this.values;
        long first = words[0];
        long last = words[8];
        // Bits 49 and 57 of word 8 are field bits 561 and 569, so the result is bit 0 ^ bit 561 ^
        // bit 569.
        return (int)(first ^ last >>> 49 ^ last >>> 57) & 1;
    }
}
