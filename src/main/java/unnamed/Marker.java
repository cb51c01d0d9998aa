/*
 * Nine stateless singletons. Marker does not override equals, so both == and equals compare them
 * by identity.
 */
package unnamed;

// Distinct marker instances, told apart by identity
public final class Marker {
    public static final Marker first = new Marker();
    public static final Marker second = new Marker();
    public static final Marker third = new Marker();
    public static final Marker fourth = new Marker();
    public static final Marker fifth = new Marker();
    public static final Marker sixth = new Marker();
    public static final Marker seventh = new Marker();
    public static final Marker eighth = new Marker();
    public static final Marker ninth = new Marker();
}
