/*
 * FileEntry whose name is always the fixed string "Root Entry", whatever it was constructed from.
 */
package unnamed;

public final class RootDirectoryEntry extends FileEntry {
    @Override
    public final String getName() {
        return "Root Entry";
    }

    public RootDirectoryEntry(int i, byte[] bArr, int i2) {
        super(i, bArr, i2);
    }

    public RootDirectoryEntry() {
    }
}
