/*
 * Immutable record of one binary image: its load base address, size, name and an optional uuid,
 * with value equality, hashing and a readable toString over all four fields.
 */
package unnamed;

public final class BinaryImage extends ImageBase {
    public final long baseAddress;

    public final long size;

    public final String name;

    public final String uuid;

    public BinaryImage(long baseAddress, long size, String name, String uuid) {
        this.baseAddress = baseAddress;
        this.size = size;
        this.name = name;
        this.uuid = uuid;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equal only when base address, size and name match and both uuids are null or equal; the
        // argument is cast to BinaryImage once it passes the ImageBase check.
        if (obj instanceof ImageBase) {
            ImageBase that = (ImageBase) obj;
            if (((BinaryImage) that).baseAddress == this.baseAddress) {
                long j = ((BinaryImage) that).size;
                long j2 = this.size;
                // name is dereferenced here and in hashCode, so it must not be null.
                if (j == j2 && this.name.equals(((BinaryImage) that).name)) {
                    String str = ((BinaryImage) that).uuid;
                    String str2 = this.uuid;
                    if (str2 == null) {
                        if (str == null) {
                            return true;
                        }
                    } else if (str2.equals(str)) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        long str = this.baseAddress;
        // Each long is folded to an int by xoring its high and low halves, so 0x1_0000_0002 gives
        // 1 ^ 2 = 3, then mixed in by xor and multiply with 1000003; a null uuid adds 0.
        int h = (((int) (str ^ (str >>> 32))) ^ 1000003) * 1000003;
        long j2 = this.size;
        int h2 = (h ^ ((int) (j2 ^ (j2 >>> 32)))) * 1000003;
        String str2 = this.name;
        int h3 = (h2 ^ str2.hashCode()) * 1000003;
        String str3 = this.uuid;
        return h3 ^ (str3 == null ? 0 : str3.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BinaryImage{baseAddress=");
        sb.append(this.baseAddress);
        sb.append(", size=");
        sb.append(this.size);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", uuid=");
        return TextUtils3.appendTwo(sb, this.uuid, "}");
    }
}
