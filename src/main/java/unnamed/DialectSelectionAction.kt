/*
 * A click adapter whose kind decides what goes to onSelected and onChanged. Kind 1 opens the
 * selector overlay and wraps the value as a TextSelection. Kind 2 clears the overlay and wraps the
 * value as a SelectDialect. Every other kind passes the value to both.
 */
package unnamed

import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import ai.fenribex.grammargpt.feature.paraphrase.dialect.compose.DialectOverlay

class DialectSelectionAction(
    @JvmField val kind: Int,
    @JvmField val onSelected: ((Any) -> Unit)?,
    @JvmField val onChanged: (Any) -> Unit,
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                // Only kind 0 allows a null onSelected; the other kinds throw through !! when it
                // is null.
                onSelected?.invoke(value)
                onChanged(value)
            }
            1 -> {
                onSelected!!.invoke(DialectOverlay.Selector)
                onChanged(TextSelection(value as String))
            }
            2 -> {
                onSelected!!.invoke(DialectOverlay.None)
                onChanged(SelectDialect(value as ParaphraseDialect))
            }
            3 -> {
                onSelected!!.invoke(value)
                onChanged(value)
            }
            else -> {
                onSelected!!.invoke(value)
                onChanged(value)
            }
        }
    }
}
