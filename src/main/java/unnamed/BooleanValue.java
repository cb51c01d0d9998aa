/*
 * Immutable state container holding one boolean, which getValue returns boxed as a Boolean.
 */
package unnamed;

public final class BooleanValue implements StateContainer {
    public final boolean enabled;

    public BooleanValue(boolean z) {
        this.enabled = z;
    }

    @Override // unnamed.StateContainer
    public final Object getValue() {
        return Boolean.valueOf(this.enabled);
    }
}
