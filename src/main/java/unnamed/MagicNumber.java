/*
 * Wraps an int code. Each instance, including the three shared variants created at class load,
 * runs a Processor over a new Accumulator with its code during construction.
 */
package unnamed;

public final class MagicNumber {
    public static final MagicNumber VARIANT_ONE = new MagicNumber(0x3023);
    public static final MagicNumber VARIANT_TWO = new MagicNumber(0x6053);

    public static final MagicNumber VARIANT_THREE = new MagicNumber(0xa00d);

    public final int code;

    public MagicNumber(int code) {
        this.code = code;
        final Processor processor = new Processor(
                new Accumulator(), code
        );
        processor.run();
    }
}
