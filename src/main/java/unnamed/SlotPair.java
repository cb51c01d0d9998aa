/*
 * Holds two mutable SlotEntry references, primary and secondary.
 */
package unnamed;

public final class SlotPair {
   public SlotEntry primary;
   public SlotEntry secondary;
}
