/*
 * Collects the ids of a semantics node's children that pass a predicate, and keeps the node's
 * owner alongside. Children come from c.j(4, node). Each child's f is both tested and stored, in
 * child order.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class SemanticsFilter {

    public final SemanticsOwner owner;

    public final SemanticsList childIds;

    public SemanticsFilter(androidx.compose.ui.semantics.c node, SemanticsPredicate predicate) {
        this.owner = node.d_3;
        List children = androidx.compose.ui.semantics.c.j(4, node);
        // Capacity is the full child count, an upper bound on how many ids pass the predicate.
        this.childIds = new SemanticsList(children.size());
        int size = ((Collection) children).size();
        for (int i = 0; i < size; i++) {
            androidx.compose.ui.semantics.c child = (androidx.compose.ui.semantics.c) children.get(i);
            if (predicate.test(child.f)) {
                this.childIds.add(child.f);
            }
        }
    }
}
