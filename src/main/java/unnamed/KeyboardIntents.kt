package unnamed

import android.content.Intent
import android.provider.Settings

object KeyboardIntents {
    /** The system screen where input methods are enabled. */
    fun getKeyboardSettingsIntent(): Intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
}
