/*
 * Abstract subclass of CompositeHashes that passes its int constructor argument straight to the
 * parent.
 */
package unnamed;

public abstract class CapacityBase extends CompositeHashes {
    public CapacityBase(int i) {
        super(i);
    }
}
