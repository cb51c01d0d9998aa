/*
 * Shows the flag for the dialect whose code matches [code] and, on tap, a dropdown listing every
 * dialect by its code; picking one closes the menu and passes it to onSelected.
 */
package ai.fenribex.grammargpt.feature.paraphrase.dialect

import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import ai.fenribex.grammargpt.feature.paraphrase.dialect.compose.DialectFlagButton
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/** The result screen's toolbar flag for the dialect [code]; a tap lists the dialects to pick from. */
@Composable
fun DialectSelectorButton(code: String?, onSelected: (ParaphraseDialect) -> Unit) {
    // A null or unmatched code makes the whole button render nothing.
    val current = ParaphraseDialect.entries.firstOrNull { it.code == code } ?: return
    // Remembered across recompositions; the flag's click opens the menu, and dismissing or picking
    // closes it.
    var expanded by remember { mutableStateOf(false) }
    Box {
        DialectFlagButton(dialect = current, visible = false, onHintFinished = {}, onClick = { expanded = true })
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            ParaphraseDialect.entries.forEach { dialect ->
                DropdownMenuItem(text = { Text(dialect.code) }, onClick = {
                    expanded = false
                    onSelected(dialect)
                })
            }
        }
    }
}
