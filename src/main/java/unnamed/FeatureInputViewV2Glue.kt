package unnamed

import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV2
import android.content.ClipboardManager
import android.view.View

/** Callbacks of the home input view: tap, voice button, typing past the limit, pasted text, the scan and "try example" buttons. */
interface SpeechRecognitionListener {
    fun onReady()
    fun onEnd()
    fun onCancelled()
    fun onCameraClick()
    fun onBeginningOfSpeech()
    fun onListeningChanged(isListening: Boolean)
    fun onFinalResult(inputText: String)
}

/** Clicks on the input view's parts: 0 the container (focus and keyboard), 1 scan, 2 "try example". */
class ClickListener2(private val view: FeatureInputViewV2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> { view.refreshEditor(); view.scheduleTextUpdate() }
            1 -> view.listener?.onCameraClick()
            else -> view.listener?.onCancelled()
        }
    }
}

/** The voice button's action: starts or stops voice input through the listener. */
class LayoutCallback2(private val view: FeatureInputViewV2, private val kind: Int) : () -> Unit {
    override fun invoke() { view.listener?.onEnd() }
}

/** The centred placeholder shows while the input has no focus. */
class FocusChangeListener(private val view: FeatureInputViewV2, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) = view.updateHintVisibility(!hasFocus)
}

class ClipboardChangeListener(private val view: FeatureInputViewV2, private val kind: Int) : ClipboardManager.OnPrimaryClipChangedListener {
    override fun onPrimaryClipChanged() = view.refreshClipboardState()
}

fun View.setOnClickAction(action: () -> Unit) = setOnClickListener { action() }
