/*
 * Holds a start value and a packed 32-bit flags word, with Yq masks that split flags into six bit
 * fields for toString. Equality and hashing use only iStartAt and flags.
 */
package unnamed;

public final class ListLevelProperties
{
    public static final Yq iLvlMask;
    public static final Yq fStartAtMask;
    public static final Yq fFormattingMask;
    public static final Yq grfhicMask;
    public static final Yq unused1Mask;
    public static final Yq unused2Mask;
    public int iStartAt;
    public int flags;
    
    static {
        // In hex the masks are 0xF (bits 0–3), 0x10 (bit 4), 0x20 (bit 5), 0x3FC0 (bits 6–13),
        // 0x1FFFC000 (bits 14–28) and 0xE0000000 (bits 29–31), so together they cover each bit
        // exactly once.
        iLvlMask = new Yq(15);
        fStartAtMask = new Yq(16);
        fFormattingMask = new Yq(32);
        grfhicMask = new Yq(16320);
        unused1Mask = new Yq(536854528);
        unused2Mask = new Yq(-536870912);
    }
    

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (this.getClass() != o.getClass()) {
            return false;
        }
        final ListLevelProperties us = (ListLevelProperties)o;
        return this.iStartAt == us.iStartAt && this.flags == us.flags;
    }
    
    @Override
    public int hashCode() {
        // Example: iStartAt 1 and flags 2 give (31 + 1) * 31 + 2 = 994.
        return (31 + this.iStartAt) * 31 + this.flags;
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("[LFOLVLBase]\n    .iStartAt             =  (");
        sb.append(this.iStartAt);
        sb.append(" )\n    .flags                =  (");
        sb.append(this.flags);
        sb.append(" )\n         .iLvl                     = ");
        // Extracted fields are narrowed for display: to byte for iLvl and unused2, and to short
        // for grfhic and unused1.
        sb.append((byte)iLvlMask.a(this.flags));
        sb.append("\n         .fStartAt                 = ");
        BitFieldText.appendField(fStartAtMask, this.flags, sb, "\n         .fFormatting              = ");
        BitFieldText.appendField(fFormattingMask, this.flags, sb, "\n         .grfhic                   = ");
        final StringBuilder tail = sb.append((short)grfhicMask.a(this.flags)).append("\n         .unused1                  = ")
                .append((short)unused1Mask.a(this.flags)).append("\n         .unused2                  = ");
        return TextUtils3.appendIntAndString((byte)unused2Mask.a(this.flags), "\n[/LFOLVLBase]\n", tail);
    }
}
