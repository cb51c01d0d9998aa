/*
 * Context menu item that pairs a key with a text classification and an index, and prints all three
 * in toString.
 */
package unnamed;

import android.view.textclassifier.TextClassification;

public final class TextContextMenuRemoteActionItem extends ActionItem {
    public final TextClassification textClassification;
    public final int index;

    public TextContextMenuRemoteActionItem(Object key, TextClassification textClassification, int index) {
        super(key);
        this.textClassification = textClassification;
        this.index = index;
    }

    @Override
    public final String toString() {
        // Output takes the form TextContextMenuRemoteActionItem(key=K, textClassification=C,
        // index=I), with each value's own string form.
        StringBuilder builder = new StringBuilder("TextContextMenuRemoteActionItem(key=");
        builder.append(this.key);
        builder.append(", textClassification=");
        builder.append(this.textClassification);
        builder.append(", index=");
        builder.append(this.index);
        builder.append(')');
        return builder.toString();
    }
}
