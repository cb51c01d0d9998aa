/*
 * Renders the choose-voice list as a header row, then one LazyColumn holding the custom voices, an
 * optional load-more row, every HumanizerPreset entry and a create row. Each tap is reported as a
 * ChooseVoiceAction through onAction. The list keeps no state of its own: paging, selection and
 * closing are left to whoever receives the actions and builds the next ChooseVoiceUiState.
 */
package ai.fenribex.grammargpt.feature.humanizer.choose_voice.compose

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.domain.model.humanizer.HumanizerPreset
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import unnamed.ChooseVoiceAction
import unnamed.ChooseVoiceUiState
import unnamed.CloseClick
import unnamed.CreateVoiceClick
import unnamed.CustomVoice
import unnamed.LoadNextPage
import unnamed.PresetLabels
import unnamed.TapCustomAction
import unnamed.TapPresetAction

/** The choose-voice sheet's list: the user's custom voices, then the presets, with create and close. */
@Composable
fun VoicePickerList(state: ChooseVoiceUiState, onAction: (ChooseVoiceAction) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Row(Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.choose_a_voice), Modifier.weight(1f), fontWeight = FontWeight.Bold)
            Text(stringResource(R.string.close), Modifier.clickable { onAction(CloseClick) })
        }
        LazyColumn(Modifier.fillMaxWidth()) {
            // Entries of customVoices that are not CustomVoice are left out of the rows, but the
            // load-more check below still counts them.
            items(state.customVoices.filterIsInstance<CustomVoice>()) { voice ->
                Text(voice.name, Modifier.fillMaxWidth().clickable { onAction(TapCustomAction(voice)) }.padding(vertical = 12.dp))
            }
            // Load more appears only when more pages exist and at least one custom voice is
            // loaded; with an empty list and hasMore true, no row is drawn.
            if (state.hasMore && state.customVoices.isNotEmpty()) {
                item {
                    Text(stringResource(R.string.load_more), Modifier.clickable { onAction(LoadNextPage) }.padding(vertical = 12.dp))
                }
            }
            // Presets follow the custom voices in enum declaration order and are always listed,
            // whatever the paging state.
            items(HumanizerPreset.entries) { preset ->
                Text(stringResource(PresetLabels.labelResId(preset)), Modifier.fillMaxWidth().clickable { onAction(TapPresetAction(preset)) }.padding(vertical = 12.dp))
            }
            // The create row is always the last item, after the presets.
            item {
                Text(stringResource(R.string.create_a_voice), Modifier.clickable { onAction(CreateVoiceClick) }.padding(vertical = 12.dp))
            }
        }
    }
}
