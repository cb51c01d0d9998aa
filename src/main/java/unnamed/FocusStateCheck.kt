/*
 * Returns a yes/no answer chosen by id. Ids 0 and 1 return false for a null state and otherwise
 * delegate to id 2. Id 2 compares the state's b with the input text of the snapshot held in its a,
 * or with null when there is no snapshot.
 */
package unnamed

import androidx.compose.foundation.text.g

class FocusStateCheck(
    val state: g?,
    val id: Int,
) : () -> Boolean {

    override fun invoke(): Boolean {
        when (id) {
            0 -> {
                val state = this.state
                return if (state != null) FocusStateCheck(state, 2).invoke() else false
            }
            1 -> {
                val state = this.state
                return if (state != null) FocusStateCheck(state, 2).invoke() else false
            }
            else -> {
                // Id 2 needs a non-null state.
                val state = this.state!!
                val text = state.b
                val value = (state.a as StateValueHolder).value as LayoutResultSnapshot?
                return text == (if (value != null) value.input.text else null)
            }
        }
    }
}
