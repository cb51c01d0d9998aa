/*
 * Copies seek bar progress that the user made into the text field reached through colorView.a,
 * then calls the delegate's hideKeyboardAndFocus.
 */
package unnamed

import android.widget.SeekBar

import com.vanniktech.ui.view.ColorComponentView

class ColorSeekBarListener(
    val colorView: ColorComponentView,
) : SeekBar.OnSeekBarChangeListener {

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Changes made from code return early, so setting the bar programmatically writes nothing
        // back to the field.
        if (!fromUser) {
            return
        }
        val editText = colorView.a.editText
        updateEditText(editText, progress.toString())
        colorView.delegate.hideKeyboardAndFocus()
    }
}
