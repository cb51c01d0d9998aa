/*
 * Provides two shared IntArrayCache instances, SMALL and LARGE, both built with 10.
 */
package unnamed;

public final class IntArrayCache extends ArrayCache {
    public static final IntArrayCache SMALL = new IntArrayCache(10);
    public static final IntArrayCache LARGE = new IntArrayCache(10);

    public IntArrayCache(int i) {
        super(i);
    }
}
