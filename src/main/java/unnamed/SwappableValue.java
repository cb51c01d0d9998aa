/*
 * Holds a fixed initial PairValue and a mutable current one that starts as the same reference.
 */
package unnamed;

public final class SwappableValue {

    public final PairValue initial;

    public PairValue current;

    public SwappableValue(final PairValue initial) {
        this.initial = current = initial;
    }
}
