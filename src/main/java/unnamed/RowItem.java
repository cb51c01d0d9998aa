/*
 * List node for one row that carries its index, a shared item list, and start and end positions
 * and anchors that all begin as null.
 */
package unnamed;

import java.util.ArrayList;

public final class RowItem implements ListNode {
    public final int index;
    public final ArrayList items;
    public Float startX;
    public Float endX;
    public Anchor startAnchor;
    public Anchor endAnchor;

    public RowItem(int i, ArrayList arrayList) {
        this.index = i;
        this.items = arrayList;
        this.startX = null;
        this.endX = null;
        this.startAnchor = null;
        this.endAnchor = null;
    }

    /**
     * True only while this row is itself an element of items; since RowItem does not override
     * equals, contains compares by identity.
     */
    @Override // unnamed.ListNode
    public final boolean isInList() {
        return this.items.contains(this);
    }
}
