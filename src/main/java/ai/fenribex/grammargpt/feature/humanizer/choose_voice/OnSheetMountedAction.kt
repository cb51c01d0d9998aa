package ai.fenribex.grammargpt.feature.humanizer.choose_voice

import co.solvaza.library.extension.sharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** Reads the first-time flag and the last used voice when the sheet of [ChooseVoiceViewModel] is mounted. */
internal class OnSheetMountedAction(private val viewModel: ChooseVoiceViewModel) {
    suspend fun run() {
        // The highlight is shown only the first time; the flag is stored right away.
        val shouldShowSheet = withContext(Dispatchers.IO) {
            val sharedPreferences = viewModel.preferences.context.sharedPreferences()
            val sAlreadySeen = sharedPreferences.getBoolean("humanizer_voice_picker_seen", false)
            // The flag is stored before the sheet shows anything. Any later mount reads it as
            // seen.
            if (!sAlreadySeen) {
                viewModel.preferences.storeData(true, "humanizer_voice_picker_seen")
            }
            !sAlreadySeen
        }
        val lastUsed = withContext(Dispatchers.IO) { HumanizerVoicePrefs.loadVoice() }
        // Both values are set in one update, so observers never see only one of them.
        viewModel.state.update { current ->
            current.copy(lastUsed = lastUsed, showHighlight = shouldShowSheet)
        }
    }
}
