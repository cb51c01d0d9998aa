/*
 * Holds one source object behind the u41 interface.
 */
package unnamed;

public final class SourceWrapper implements u41 {
    public final Sf1 source;

    public SourceWrapper(Sf1 source) {
        this.source = source;
    }
}
