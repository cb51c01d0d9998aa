/*
 * A SealedState variant whose string form is the fixed label IN_PROGRESS.
 */
package unnamed;

public final class InProgressState extends SealedState {

  @Override
  public final String toString() {
    return "IN_PROGRESS";
  }
}
