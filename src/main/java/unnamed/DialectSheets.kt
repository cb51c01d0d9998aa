/*
 * Shows a dialect chooser inside CustomDialog: DialogDialog hosts DialectPicker, which stacks a
 * header with a close button, one DialectItem per ParaphraseDialect entry and
 * DialectSelectionButtons. Picking a row reports the entry through onSelect straight away, and the
 * close button calls onDismiss directly. The request-dialect action is deferred instead: it is
 * stored in pendingAction, which turns CustomDialog's isDismissing to true, and the stored
 * callback runs only when CustomDialog calls onDismissFinish.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.compose.CustomDialog
import ai.fenribex.grammargpt.domain.model.paraphrase.dialect.ParaphraseDialect

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object DialectSheets {

  @Composable
  fun DialectPicker(
      selected: ParaphraseDialect,
      onSelect: (ParaphraseDialect) -> Unit,
      onRequestDialect: () -> Unit,
      onClose: () -> Unit,
  ) {
    // Takes the full width but at most 95% of the available height; spacedBy puts 8dp between
    // every child, the header included.
    Column(
        modifier =
            Modifier.fillMaxWidth().fillMaxHeight(0.95f).padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // Header with title and close button
      DialectHeader(onClose)

      // Dialect options
      ParaphraseDialect.entries.forEach {
        // Each row is marked selected by equality with the current value, so only the matching
        // entry is marked. Each lambda captures its own entry, so a tap reports that row's
        // dialect.
        DialectItem(dialect = it, selected = it == selected, onClick = { onSelect(it) })
      }

      DialectSelectionButtons(
          onRequestDialect = onRequestDialect,
      )
    }
  }

  @Composable
  fun DialectHeader(onClose: () -> Unit) {
    // The Box overlays its children: the title sits at the start through contentAlignment, and the
    // close button overrides that with align(CenterEnd).
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp),
        contentAlignment = Alignment.CenterStart
    ) {
      Text(
          text = stringResource(id = R.string.change_dialect),
          fontSize = 16.sp,
          color = colorResource(id = R.color.color_daynight_black80),
          fontFamily = FontFamily.SansSerif,
          fontWeight = FontWeight.Bold,
      )

      // clip comes before background and clickable, so the fill and the press indication are drawn
      // within the 40dp circle.
      Box(
          modifier = Modifier
              .size(40.dp)
              .clip(CircleShape)
              .background(colorResource(id = R.color.color_button_secondary))
              .clickable(onClick = onClose)
              .align(Alignment.CenterEnd),
          contentAlignment = Alignment.CenterStart
      ) {
        // ContentScale.Inside only shrinks the icon if it is larger than the 40dp box and never
        // enlarges it; the tint recolors the white drawable with the day/night black color.
        Image(
            painter = painterResource(id = R.drawable.ic_close_white),
            contentDescription = null,
            contentScale = ContentScale.Inside,
            colorFilter = ColorFilter.tint(color = colorResource(id = R.color.color_daynight_black)),
            modifier = Modifier.size(40.dp)
        )
      }
    }
  }

  @Composable
  fun DialogDialog(
      selected: ParaphraseDialect,
      onSelect: (ParaphraseDialect) -> Unit,
      onRequestDialect: () -> Unit,
      onDismiss: () -> Unit,
  ) {
    // Action to run once the dialog has finished closing
    val pendingAction = remember { mutableStateOf<(() -> Unit)?>(null) }

    // isDismissing is derived rather than stored, so assigning pendingAction both starts the
    // dismissal and records what to run afterwards. When the close button is used instead,
    // pendingAction is still null and onDismissFinish does nothing.
    CustomDialog(
        onDismissRequest = onDismiss,
        fitContent = false,
        isDismissing = pendingAction.value != null,
        onDismissFinish = { pendingAction.value?.invoke() },
        dialogContent = {
          DialectPicker(
              selected = selected,
              onSelect = onSelect,
              onRequestDialect = { pendingAction.value = onRequestDialect },
              onClose = onDismiss,
          )
        },
    )
  }
}
