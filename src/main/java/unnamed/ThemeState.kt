package unnamed

import androidx.appcompat.app.AppCompatDelegate

/** The app's theme state: its night mode. */
class ThemeState {
    companion object {
        /** The app's night mode (AppCompatDelegate's default; 2 is MODE_NIGHT_YES). */
        @JvmStatic
        val nightMode: Int
            get() = AppCompatDelegate.getDefaultNightMode()
    }
}
