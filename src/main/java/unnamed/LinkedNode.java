/*
 * Extends HashNode with next and prev links, both null at construction, for a doubly linked chain.
 */
package unnamed;

public final class LinkedNode extends HashNode
{

    public LinkedNode(HashNode node, int i, Object obj, Object obj1)
    {
        super(node, i, obj, obj1);
        next = null;
        prev = null;
    }

    public LinkedNode next;
    public LinkedNode prev;
}
