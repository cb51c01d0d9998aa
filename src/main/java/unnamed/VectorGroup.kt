/*
 * Group node of a vector tree, holding a name, rotation, pivot, scale and translation values, clip
 * path data and child nodes. Iterating it walks the children list in order, and equality and
 * hashing cover all ten fields, so two groups are equal only when their whole subtrees are equal.
 */
package unnamed

/** Group node holding a name, transform values, clip path data and child nodes. */
internal class VectorGroup(
    val name: String,
    val rotation: Float,
    val pivotX: Float,
    val pivotY: Float,
    val scaleX: Float,
    val scaleY: Float,
    val translationX: Float,
    val translationY: Float,
    val clipPathData: List<PathNode>,
    val children: ArrayList<VectorNode>
) : VectorNode(), Iterable<VectorNode> {
    /**
     * Each call starts a fresh cursor at index 0. hasNext reads the current size every time, so it
     * sees changes made to children during iteration. Calling next past the end throws
     * IndexOutOfBoundsException from the ArrayList.
     */
    override fun iterator(): Iterator<VectorNode> = object : Iterator<VectorNode> {
        private var index = 0
        override fun hasNext(): Boolean {
            return index < children.size
        }
        override fun next(): VectorNode {
            return children[index++]
        }
    }

    /**
     * Float fields are compared as primitive values with !=. Both lists are compared element by
     * element, so the order of the children matters.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VectorGroup) return false
        if (name != other.name) return false
        if (rotation != other.rotation) return false
        if (pivotX != other.pivotX) return false
        if (pivotY != other.pivotY) return false
        if (scaleX != other.scaleX) return false
        if (scaleY != other.scaleY) return false
        if (translationX != other.translationX) return false
        if (translationY != other.translationY) return false
        if (clipPathData != other.clipPathData) return false
        if (children != other.children) return false
        return true
    }

    /**
     * Uses the same fields in the same order as equals. children.hashCode() hashes every child in
     * turn, so the cost grows with the size of the subtree.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + rotation.hashCode()
        result = 31 * result + pivotX.hashCode()
        result = 31 * result + pivotY.hashCode()
        result = 31 * result + scaleX.hashCode()
        result = 31 * result + scaleY.hashCode()
        result = 31 * result + translationX.hashCode()
        result = 31 * result + translationY.hashCode()
        result = 31 * result + clipPathData.hashCode()
        result = 31 * result + children.hashCode()
        return result
    }
}
