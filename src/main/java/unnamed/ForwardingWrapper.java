/*
 * Base for WrapperBase subclasses that keeps another WrapperBase as a final delegate.
 */
package unnamed;

public abstract class ForwardingWrapper extends WrapperBase {
    public final WrapperBase delegate;

    public ForwardingWrapper(WrapperBase delegate) {
        this.delegate = delegate;
    }
}
