/*
 * Ties an activity to nullable, initially unset player view, container and visibility fields.
 */
package unnamed

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.ui.PlayerView

class PlayerViewHolder(val activity: AppCompatActivity) {
    var container: FrameLayout? = null
    var playerView: PlayerView? = null
    var visibility: Int? = null
}
