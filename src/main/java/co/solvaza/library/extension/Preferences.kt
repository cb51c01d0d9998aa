package co.solvaza.library.extension

import android.content.Context
import android.content.SharedPreferences

/** The app's preferences file, as the top-level call the decompiled callers make. */
fun getPreferences(context: Context): SharedPreferences = ExtensionUtils.getPreferences(context)
