package unnamed

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.managers.BaseSharePreference

/** Stores a string under the key's name (PreferenceWriter.putString). */
fun BaseSharePreference.putString(key: SharedPreferenceKey, value: String?) = PreferenceWriter.putString(this, key, value)

/** Stores a value under the key's name (putPreference). */
fun BaseSharePreference.write(key: SharedPreferenceKey, value: Any?) = putPreference(this, key, value)

/** Stores a value under the key's name (putPreference). */
fun BaseSharePreference.savePreference(key: SharedPreferenceKey, value: Any?) = putPreference(this, key, value)
