package unnamed

import androidx.appcompat.app.AppCompatDelegate

/** Which parts of the keyboard theme changed since they were last applied. */
class ThemeState {
    var colorDirty = false
    var shapeDirty = false
    var sheetDirty = false

    companion object {
        /** The app's night mode (AppCompatDelegate's default; 2 is MODE_NIGHT_YES). */
        @JvmStatic
        val nightMode: Int
            get() = AppCompatDelegate.getDefaultNightMode()
    }
}
