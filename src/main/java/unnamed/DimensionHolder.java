/*
 * HG0 subclass that adds one mutable long field, dimension.
 */
package unnamed;

public final class DimensionHolder extends HG0 {
    public long dimension;
}
