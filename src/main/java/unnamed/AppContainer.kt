package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.managers.BaseSharePreference
import org.koin.core.context.GlobalContext

/** The app's shared objects, as the Koin container holds them. */
object AppContainer {
    val instance: AppContainer get() = this

    fun sharePreference(): BaseSharePreference = GlobalContext.get().get()
}

fun BaseSharePreference.putValue(key: SharedPreferenceKey, value: Any?) = putPreference(this, key, value)
