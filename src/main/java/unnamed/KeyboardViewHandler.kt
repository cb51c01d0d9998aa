package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View
import com.android.gmkeyboard.main.GmKeyboardView

/**
 * Timed messages of a GmKeyboardView: 1 hides the key preview, 2 repeats the held key every
 * 50 ms, 3 opens the mini keyboard of a long-pressed key.
 */
class KeyboardViewHandler(private val view: GmKeyboardView, looper: Looper, private val kind: Int) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> view.keyPreviewOverlay?.let {
                it.previewText = null
                it.visibility = View.GONE
            }

            2 -> {
                view.handleRepeat(false)
                sendMessageDelayed(obtainMessage(2), 50L)
            }

            3 -> GmKeyboardView.showMiniKeyboard(view, msg.obj as MotionEvent)
        }
    }
}
