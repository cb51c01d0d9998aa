/*
 * A mode with its tones and a selection flag; the var flag also counts in equals and hashCode.
 */
package unnamed

data class ParaphraseModeItem(
    val mode: String,
    val tones: ArrayList<String>,
    var isItemSelected: Boolean
) {
    override fun toString(): String {
        return "ParaphraseModeItem(mode=$mode, tones=$tones, isItemSelected=$isItemSelected)"
    }
}
