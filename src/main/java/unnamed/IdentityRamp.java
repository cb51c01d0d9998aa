/*
 * Colour-space connector whose map ignores the source, destination and intent stored by the
 * superclass and returns each packed long colour as given.
 */
package unnamed;

// Passes colours through unchanged
public final class IdentityRamp extends ColorSpaceBase
{
    public IdentityRamp(final ColorSpace sourceColorSpace, final ColorSpace destinationColorSpace, final int renderIntent) {
        super(sourceColorSpace, destinationColorSpace, renderIntent);
    }
    
    @Override
    public final long map(final long color) {
        return color;
    }
}
