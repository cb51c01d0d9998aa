/*
 * Wraps each synonym in a SynonymItem labeled with its 1-based position. Items whose construction
 * or labeling throws are dropped, and later items keep their original position numbers.
 */
package unnamed

object ItemMapper {
    fun toItemWrappers(items: List<Synonym>): ArrayList<SynonymItem> {
        val list = ArrayList<SynonymItem>()
        for ((index, item) in items.withIndex()) {
            val newItem = try {
                SynonymItem(item).apply { 
                    updateLabels(index + 1)
                }
            } catch (e: Exception) {
                null
            }
            newItem?.let { list.add(it) }
        }
        return list
    }
}
