/*
 * Table of precomputed points stored as flat rows of 18 longs: 9 words of x, then 9 words of y.
 * computePoint reads one row without branching on the index. It visits every row and masks out all
 * but the requested one, so the table reads do not depend on which row is wanted. variant 0 builds
 * the point with BinaryFieldA and its reduction table. Any other value uses BinaryFieldB.
 */
package unnamed;

public final class PointTable extends MatrixBase {

    public final int variant;

    public final FieldContext context;

    public final int size;

    /**
     * Must hold at least size*18 longs; row r spans table[18r] through table[18r+17].
     */
    public final long[] table;

    public PointTable(FieldContext context, int size, long[] table, int variant) {
        this.variant = variant;
        this.context = context;
        this.size = size;
        this.table = table;
    }

    @Override
    public final int getRowCount() {
        // Both variants report the same row count.
        switch (this.variant) {
            case 0:
                return this.size;
            default:
                return this.size;
        }
    }

    @Override
    public final PointBase computePoint(int index) {
        switch (this.variant) {
            case 0: {
                long[] xWords = new long[9];
                long[] yWords = new long[9];
                int offset = 0;
                for (int row = 0; row < this.size; row++) {
                    // all bits set only for the requested row
                    long mask = (row ^ index) - 1 >> 31;
                    for (int k = 0; k < 9; k++) {
                        // The arrays start at zero, and each masked-out row contributes 0 to the
                        // XOR, so after the loop they hold exactly the requested row.
                        xWords[k] = xWords[k] ^ (this.table[offset + k] & mask);
                        yWords[k] = yWords[k] ^ (this.table[offset + 9 + k] & mask);
                    }
                    offset += 18;
                }
                FieldElement x = new FieldElement(xWords);
                FieldElement y = new FieldElement(yWords);
                CompositeHashes[] reductionTable = BinaryFieldA.reductionTable;
                BinaryFieldA curve = (BinaryFieldA) this.context;
                return new PointCoordinates(curve, x, y, reductionTable, 17);
            }
            default: {
                long[] xWords = new long[9];
                long[] yWords = new long[9];
                int offset = 0;
                for (int row = 0; row < this.size; row++) {
                    // index must lie in [0, size). Example with index 3: row 3 gives (0-1)>>31 =
                    // -1, which widens to a long with all 64 bits set. Row 2 gives (1-1)>>31 = 0,
                    // so its words are discarded.
                    long mask = (row ^ index) - 1 >> 31;
                    for (int k = 0; k < 9; k++) {
                        xWords[k] = xWords[k] ^ (this.table[offset + k] & mask);
                        yWords[k] = yWords[k] ^ (this.table[offset + 9 + k] & mask);
                    }
                    offset += 18;
                }
                FieldElement x = new FieldElement(xWords);
                FieldElement y = new FieldElement(yWords);
                CompositeHashes[] reductionTable = BinaryFieldB.reductionTable;
                BinaryFieldB curve = (BinaryFieldB) this.context;
                return new PointCoordinates(curve, x, y, reductionTable, 18);
            }
        }
    }
}
