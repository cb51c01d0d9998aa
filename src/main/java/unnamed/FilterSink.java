/*
 * Abstract chained writer in which each instance keeps a parent link and subclasses define write.
 */
package unnamed;

public abstract class FilterSink {
    public static final Chunk EMPTY_CHUNK = new Chunk(null, 0, 0);
    public final FilterSink parent;

    public FilterSink(FilterSink parent) {
        this.parent = parent;
    }

    public abstract void write(Sink sink, byte[] bArr);
}
