/*
 * Returns the delegate's g() result when delegate is set; otherwise wraps fallback in a new Ym on
 * every call.
 */
package unnamed;

public final class DelegatingWrapper extends N implements F
{
    public XN0 delegate;
    public pB1 fallback;

    @Override
    public final U g() {
        final XN0 delegate = this.delegate;
        if (delegate != null) {
            return delegate.g();
        }
        return new Ym(false, 0, this.fallback, 1);
    }
}
