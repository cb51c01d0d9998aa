/*
 * Routes a row click to one of three adapters chosen by `mode`, casting `adapter` and `payload` to
 * the types that mode expects. A mismatched pairing throws `ClassCastException` at click time.
 */
package unnamed

import android.view.View

class ClickHandler(
    private val adapter: androidx.recyclerview.widget.m,
    private val payload: Any,
    private val position: Int,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val listAdapter = adapter as BaseListAdapter<*, *>
                // Clicks are ignored while the adapter reports a pending change. Otherwise
                // `payload` runs with the position and the item currently at that position.
                if (!listAdapter.hasPendingChange) {
                    (payload as (Int, Any?) -> Unit)(position, listAdapter.items[position])
                }
            }

            1 -> (adapter as FeatureOptionAdapter).onItemClick(payload as String, position)
            else -> (adapter as PhotoToImageSelectKeywordsAdapter).onItemClick(payload as String, position)
        }
    }
}
