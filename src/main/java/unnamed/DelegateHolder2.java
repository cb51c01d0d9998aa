/*
 * Implements DelegateHolder by keeping one DelegateSource set at construction.
 */
package unnamed;

public final class DelegateHolder2 implements DelegateHolder {
    public final DelegateSource delegate;

    public DelegateHolder2(DelegateSource delegate) {
        this.delegate = delegate;
    }
}
