/*
 * Plain mutable holder for a width, a height and a float ratio.
 */
package unnamed;

public final class SizeHolder
{
    public int height;
    public float ratio;
    public int width;
}
