/*
 * Saves the chosen target code under the key loadPersistedTarget reads. The write runs on the IO
 * dispatcher in viewModelScope, and the caller does not wait for it.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.translate

import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.putString

fun TranslateKeyboardViewModel.persistTarget(targetCode: String) {
    viewModelScope.launch(Dispatchers.IO) {
        sharePreference.putString(
            SharedPreferenceKey.STRING_TRANSLATE_LAST_TARGET_CODE,
            targetCode
        )
    }
}
