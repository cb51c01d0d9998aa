/*
 * Shows the current writing dialect as a tappable line that opens and closes an inline list of all
 * dialects. The open flag lives in saved state, and each toggle or pick is reported through
 * onAction.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** The settings card: the current writing dialect; tapping it opens the list, a row picks that dialect. */
@Composable
fun ParaphraseDialectCard(selection: ParaphraseDialectSelection, onAction: (DialectAction) -> Unit) {
    // rememberSaveable keeps the list open or closed across recreation such as rotation; it starts
    // closed.
    var open by rememberSaveable { mutableStateOf(false) }
    val color = colorResource(R.color.color_daynight_black)
    Column(Modifier.fillMaxWidth().background(colorResource(R.color.color_button_secondary)).padding(16.dp)) {
        Text(stringResource(R.string.writing_dialect), color = color, fontWeight = FontWeight.SemiBold)
        // The line shows the dialect's code, not a localized name.
        Text(selection.dialect.code, Modifier.fillMaxWidth().clickable {
            // The flag is flipped first, so the action reports the new state: tapping a closed
            // list sends OpenDialect.
            open = !open
            onAction(if (open) OpenDialect else CloseDialect)
        }.padding(vertical = 8.dp), color = color)
        // Every dialect entry gets a row, in declaration order; the selected one is bold.
        if (open) ParaphraseDialect.entries.forEach { dialect ->
            Text(
                dialect.code,
                Modifier.fillMaxWidth().clickable {
                    // Picking closes the list locally without sending CloseDialect; only
                    // SelectDialect is reported.
                    open = false
                    onAction(SelectDialect(dialect))
                }.padding(8.dp),
                color = color,
                fontWeight = if (dialect == selection.dialect) FontWeight.Bold else FontWeight.Normal
            )
        }
    }
}
