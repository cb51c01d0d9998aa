/*
 * Reads the last saved target language code on the IO dispatcher and treats any exception as no
 * saved value. It returns the resolved TranslateLanguage code, or null when nothing usable is
 * stored. requestTranslate calls it only when neither source nor target was given.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.translate

import ai.fenribex.grammargpt.core.common.model.TranslateLanguage
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import co.solvaza.library.extension.getDefaultPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("TooGenericExceptionCaught")
internal suspend fun TranslateKeyboardViewModel.loadPersistedTarget(): String? =
    withContext(Dispatchers.IO) {
        val code = try {
            val preferences = sharePreference.context.getDefaultPreferences()
            preferences.getString(SharedPreferenceKey.STRING_TRANSLATE_LAST_TARGET_CODE.name, "") ?: ""
        } catch (e: Exception) {
            ""
        }

        if (code.isNotBlank()) {
            TranslateLanguage.fromCode(code)?.let { return@withContext it.code }
        }

        null
    }
