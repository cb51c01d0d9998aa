/*
 * Holds one record as an 8-byte header followed by a raw payload, kept as bytes and shown as a
 * single "Extra Data" entry.
 */
package unnamed;

public class ClientDataField extends RecordField {
    public static final short RECORD_ID = -4079;
    public byte[] extraData;

    public ClientDataField() {
    }

    @Override
    public final int getSize() {
        // The size counts the 8-byte header even when no payload has been read, so an empty field
        // reports 8.
        return 8 + (extraData == null ? 0 : extraData.length);
    }

    @Override
    public final int read(byte[] src, int pos, final ParseContext context) {
        // readHeader gives the payload length. Copying starts just past the header, and the return
        // value is the bytes consumed; a 20-byte payload yields 28, which matches getSize.
        int size = readHeader(pos, src);
        extraData = Buffers.allocate(100000, size);
        System.arraycopy(src, pos + 8, extraData, 0, size);
        return size + 8;
    }

    @Override // unnamed.RecordField
    public final Object[][] getEntries() {
        return new Object[][]{new Object[]{"Extra Data", this.extraData}};
    }

    @Override
    public final short getRecordId() {
        return -4079;
    }

    @Override
    public final String getName() {
        return "ClientData";
    }
}
