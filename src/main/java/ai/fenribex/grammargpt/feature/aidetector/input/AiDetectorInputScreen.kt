/*
 * Renders the AI detector's input form in Compose, keeping a local copy of the text that follows
 * the view model's state. Typing updates both the local copy and the view model. Upload goes to
 * the view model as an action, while Paste and Check go to the caller's callbacks.
 */
package ai.fenribex.grammargpt.feature.aidetector.input

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import unnamed.UploadFileClicked

/** The detector's input: the text (the view model's, so a paste or an uploaded file's text shows), Paste, Upload and Check. */
@Composable
fun AiDetectorInputScreen(viewModel: AiDetectorInputViewModel, onClickPaste: () -> Unit, onSubmitText: (String) -> Unit) {
    // Collection pauses while the lifecycle is below STARTED.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on state.text, so new text from the view model, such as a paste or an uploaded file's
    // text, replaces what the field shows.
    var text by remember(state.text) { mutableStateOf(state.text) }
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        OutlinedTextField(
            value = text,
            onValueChange = { text = it; viewModel.onTextChanged(it) },
            placeholder = { Text(stringResource(R.string.aid_input_hint)) },
            modifier = Modifier.fillMaxWidth().heightIn(min = 200.dp),
        )
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedButton(onClick = onClickPaste) { Text(stringResource(R.string.aid_paste)) }
            OutlinedButton(onClick = { viewModel.onAction(UploadFileClicked) }) { Text(stringResource(R.string.aid_upload)) }
            // Check stays disabled for blank text and submits the field's local text, not the view
            // model's.
            Button(onClick = { onSubmitText(text) }, enabled = text.isNotBlank()) { Text(stringResource(R.string.check)) }
        }
    }
}
