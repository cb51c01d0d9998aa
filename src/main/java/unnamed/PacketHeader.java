/*
 * Mutable header with scalar fields and byte and char arrays; equals compares every field except
 * extra, and compares the arrays by content.
 */
package unnamed;

import java.util.Arrays;

public final class PacketHeader {
    public int extra;
    public byte[] payloadA;
    public byte[] payloadB;
    public char[] chars;
    public int tag;
    public byte kind;
    public short code;
    public byte mode;
    public byte status;

    static {
        // Class initialization calls Preloader.preload three times before any instance exists.
        Preloader.preload(3);
        Preloader.preload(4);
        Preloader.preload(112);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PacketHeader)) return false;
        PacketHeader other = (PacketHeader) o;
        return other.tag == tag
                && other.kind == kind
                && other.code == code
                && other.mode == mode
                && other.status == status
                && Arrays.equals(other.payloadA, payloadA)
                && Arrays.equals(other.payloadB, payloadB)
                && Arrays.equals(other.chars, chars);
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals whatever the fields or array contents hold.
        return 42;
    }
}
