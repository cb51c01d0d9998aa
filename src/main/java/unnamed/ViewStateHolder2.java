/*
 * Holds one DelegateWrapper, created per instance and never reassigned.
 */
package unnamed;

public final class ViewStateHolder2 {
    public final DelegateWrapper state = new DelegateWrapper(11, false);
}
