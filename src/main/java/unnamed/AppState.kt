package unnamed

import androidx.appcompat.app.AppCompatDelegate

/** The app's night-mode setting (AppCompatDelegate's default night mode, e.g. MODE_NIGHT_YES). */
object AppState {
    val themeMode: Int get() = AppCompatDelegate.getDefaultNightMode()
    val defaultNightMode: Int get() = AppCompatDelegate.getDefaultNightMode()
    val uiMode: Int get() = AppCompatDelegate.getDefaultNightMode()
}
