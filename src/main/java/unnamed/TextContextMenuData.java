/*
 * Value holder for a list of context-menu components with a readable toString; EMPTY is a shared
 * instance over an empty list.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TextContextMenuData {

    public static final TextContextMenuData EMPTY = new TextContextMenuData(CollectionsKt.emptyList());
    public final List components;

    public TextContextMenuData(List list) {
        components = list;
    }

    @Override
    public final String toString() {
        return TextFormat.wrap(')', "TextContextMenuData(components=", StringJoiner.joinToString(components, "\n\t", null, 56));
    }

}
