package unnamed

import androidx.appcompat.app.AppCompatDelegate

/** The app's night mode setting, as AppCompatDelegate holds it (2 = MODE_NIGHT_YES). */
object ThemeSettings {
    val nightMode: Int
        get() = AppCompatDelegate.getDefaultNightMode()
}
