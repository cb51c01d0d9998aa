package ai.fenribex.grammargpt.feature.humanizer.compose

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import unnamed.EmptyFieldStyle
import unnamed.FieldStyle
import unnamed.FilledFieldStyle

/** The number of words in [text]: runs of non-whitespace; blank text has none. */
fun countWords(text: String): Int = text.split(Regex("\\s+")).count { it.isNotEmpty() }

/**
 * The humanizer's input: the text (cut at [maxLength]), the placeholder, the count against [maxChars] when given,
 * and a toolbar with Paste, Copy and Clear; [fieldStyle] outlines the empty field that Humanize was tapped on.
 */
@Composable
fun HumanizerInputCard(
    text: String,
    onTextChange: (String) -> Unit,
    maxLength: Int,
    modifier: Modifier = Modifier,
    maxChars: Int? = null,
    fieldStyle: FieldStyle = FilledFieldStyle,
    placeholder: String? = null,
    showToolbar: Boolean = false,
    onPaste: () -> Unit = {},
    onCopy: () -> Unit = {},
    onClear: () -> Unit = {},
) {
    Column(modifier) {
        OutlinedTextField(
            value = text,
            onValueChange = { onTextChange(it.take(maxLength)) },
            placeholder = placeholder?.let { { Text(it) } },
            isError = fieldStyle == EmptyFieldStyle,
            supportingText = maxChars?.let { { Text("${text.length}/$it") } },
            modifier = Modifier.fillMaxWidth().weight(1f),
        )
        if (showToolbar) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = onPaste) { Text(stringResource(R.string.paste_clipboard)) }
                TextButton(onClick = onCopy, enabled = text.isNotEmpty()) { Text(stringResource(R.string.humanizer_copy)) }
                TextButton(onClick = onClear, enabled = text.isNotEmpty()) { Text(stringResource(R.string.humanizer_clear)) }
            }
        }
    }
}
