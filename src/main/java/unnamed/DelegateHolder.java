/*
 * Holds one delegate target so it can be passed wherever an ErrorWrapper is expected.
 */
package unnamed;

// 代理持有者
public final class DelegateHolder implements ErrorWrapper {
    public final DelegateTarget delegate;

    public DelegateHolder(DelegateTarget target) {
        this.delegate = target;
    }
}
