package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.managers.BaseSharePreference

/** Stores [value] under [key]'s name (see [PreferenceWriter.save]). */
fun BaseSharePreference.set(key: SharedPreferenceKey, value: Any?) = PreferenceWriter.save(this, key, value)
