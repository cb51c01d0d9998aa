package unnamed

import android.text.InputFilter
import android.view.View
import android.view.ViewStub
import android.widget.EditText

/** Inflates the stub; null when it is already inflated (detached) or inflation fails. */
fun ViewStub.inflateSafely(): View? = try { inflate() } catch (e: Exception) { null }

/** At most [maxLength] characters, and no line breaks (Enter types nothing). */
fun EditText.setMaxLengthWithoutEnter(maxLength: Int) {
    filters = arrayOf(
        InputFilter.LengthFilter(maxLength),
        InputFilter { source, start, end, _, _, _ ->
            val text = source.subSequence(start, end)
            if (text.contains('\n')) text.toString().replace("\n", "") else null
        }
    )
}
