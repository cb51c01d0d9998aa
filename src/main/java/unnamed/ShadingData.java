/*
 * Value type with two SignedFlag colours and a pattern number, compared and hashed by the colours'
 * value fields and the pattern. copy and clone both use Object.clone, which copies field
 * references, so a copy shares its SignedFlag objects with the original.
 */
package unnamed;

/**
 * Shading descriptor: foreground colour, background colour and pattern index.
 */
public final class ShadingData implements Cloneable {

    public SignedFlag foreground;
    public SignedFlag background;
    public int pattern;


    public ShadingData ()
    {
        // Both colours start as fresh objects, so equals, hashCode and toString can read them on a
        // new instance.
        foreground = new SignedFlag();
        background = new SignedFlag();
    }

    public ShadingData copy() throws CloneNotSupportedException {
        return (ShadingData) super.clone();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (ShadingData) super.clone();
    }


    @Override
    public boolean equals( final Object obj ) {
        if ( this == obj ) { return true; }
        if ( obj == null ) { return false; }
        final Class c = obj.getClass();
        // An exact class match; since ShadingData is final, this accepts the same objects as an
        // instanceof test.
        if ( ShadingData.class != c ) { return false; }
        final ShadingData other = (ShadingData) obj;
        // Colours are compared by value, matching hashCode.
        if ( foreground.value != other.foreground.value ) { return false; }
        if ( background.value != other.background.value ) { return false; }
        if ( pattern != other.pattern ) { return false; }
        return true;
    }


    @Override
    public int hashCode() {
        // Example: foreground 1, background 2 and pattern 3 give ((1+31)*31+2)*31+3 = 994*31+3 =
        // 30817.
        return ((((((foreground.value + 0x1f) * 0x1f) +
                background.value) * 0x1f) +
                pattern));
    }


    @Override
    public String toString()
    {
        // A zero pattern prints as empty even when the colours are set.
        if (pattern == 0)   // sign off fast
          return "[SHD] EMPTY";

        StringBuilder buffer = new StringBuilder("[SHD] (cvFore: ")
                .append( foreground )
                .append( "; cvBack: " )
                .append( background )
                .append( "; iPat: " );
        // Appends the pattern and the closing bracket to the buffer, then builds the string.
        return TextUtil.appendAndBuild(pattern, ")", buffer);
    }
}
