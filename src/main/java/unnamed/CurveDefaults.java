/*
 * Static defaults: a size of two NaNs, a border built from two jJ1 values, and a gradient built
 * from a packed pair of 0.01 values.
 */
package unnamed;

public abstract class CurveDefaults {
    public static final cE1 defaultBorder;
    public static final long defaultDimensions;
    public static final pU1 defaultGradient;
    public static final Tc unspecifiedSize;

    static {
        unspecifiedSize = new Tc(Float.NaN, Float.NaN);
        final jJ1 borderStroke = new jJ1(22);
        final jJ1 border_BRUSH = new jJ1(23);
        defaultBorder = new cE1(6, borderStroke, border_BRUSH);
        // Both 32-bit halves hold the raw bits of 0.01f; the mask keeps the low half from
        // sign-extending into the high half.
        defaultDimensions = (Float.floatToRawIntBits(0.01f) & 0xFFFFFFFFL) | (long)Float.floatToRawIntBits(0.01f) << 32;
        defaultGradient = new pU1(new gi1(CurveDefaults.defaultDimensions));
    }
}
