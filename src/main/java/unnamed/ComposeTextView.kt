/*
 * Embeds a platform TextView in Compose that fills the available width and shows centered 10-unit
 * text without extra font padding.
 */
package unnamed

import android.view.Gravity
import android.widget.TextView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun ComposeTextView(text: CharSequence, modifier: Modifier, onClick: () -> Unit) {
  // The view is built once in factory, and text and click handling are set in update so that new
  // arguments reach that same view.
  AndroidView(
    factory = { context ->
      TextView(context).apply {
        includeFontPadding = false
        textSize = 10f
      }
    },
    modifier = modifier.fillMaxWidth(1f),
    update = { view ->
      // center the content
      view.gravity = Gravity.CENTER
      view.text = text
      view.setOnClickListener {
        onClick()
      }
    }
  )
}
