/*
 * Mutable holder for a value, an index, a flag and two float offsets.
 */
package unnamed;

public final class ViewState {
   public Object value;
   public int index;
   public boolean flag;
   public float offsetX;
   public float offsetY;
}
