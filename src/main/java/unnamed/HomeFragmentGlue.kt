package unnamed

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import android.widget.PopupWindow
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/** The saved paraphrase tone (the action view's "version") and length that home shows. */
object WritingPreferences {
    fun getWritingVersion(): String? = UserPreferences.getWritingTone()

    fun getWritingLength(): String = UserPreferences.getWritingLength() ?: WritingLength.NORMAL.value
}

/** A keyboard intro waiting for home's next resume. */
object KeyboardIntroState {
    val pending = AtomicBoolean(false)
}

/** The popup window home keeps so it can dismiss it with the view. */
class PopupHolder(val popupWindowWrapper: PopupWindow?)

typealias ActivityContract = ResultContract

/** A LiveData observer that hands each value to [onChanged]. */
class LiveDataObserver<T>(private val onChanged: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = onChanged.invoke(value)
}
