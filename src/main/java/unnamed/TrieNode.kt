package unnamed

class TrieNode(
    val value: Char,
    val exactMatches: MutableList<String?>,
    val children: ArrayList<TrieNode>
) {
    val childByChar: Array<TrieNode?>

    init {
        // One slot per char code 0..255, holding the only child with that char (null if none or several)
        val nodes = arrayOfNulls<TrieNode?>(256)
        for (i in 0..255) {
            // singleOrNull scans every child for each slot, and chars coded above 255 never get a
            // slot.
            nodes[i] = children.singleOrNull { node: TrieNode -> node.value.code == i }
        }
        childByChar = nodes
    }
}
