/*
 * Active-state source that always reports itself inactive while exposing the NodeList handle it
 * was given.
 */
package unnamed;

public final class InactiveState implements ActiveStateSource {
   public final NodeList handle;

   public InactiveState(NodeList handle) {
      this.handle = handle;
   }

   @Override
   public final NodeList getHandle() {
      return this.handle;
   }

   @Override
   public final boolean isActive() {
      return false;
   }
}
