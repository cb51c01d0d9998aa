/*
 * Builds dialog content whose layout depends on kind. Kind 0 shows DialectButton with both
 * actions. Kind 1 shows camera above select-from-file, and any other value shows file upload above
 * camera. In the two-row layouts, the top item rounds only its upper corners and the bottom item
 * only its lower ones, with ColoredBox placed between them. firstAction is always bound to the top
 * row and secondAction to the bottom row.
 */
package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

class PickSourceContent(
    private val firstAction: () -> Unit,
    private val secondAction: () -> Unit,
    private val kind: Int
) {

    @Composable
    operator fun invoke(scope: AppDialogScope) {
        // kind is not range-checked, so any value other than 0 or 1 falls into the else layout.
        when (kind) {
            0 -> DialectButton(firstAction, secondAction)
            1 -> {
                // The top item has 22dp of outer top padding and 14dp toward the middle, and the
                // bottom item mirrors this so the pair looks like one card.
                IconLabelItem(
                    R.drawable.ic_camera,
                    stringResource(R.string.camera),
                    firstAction,
                    null,
                    shape = RoundedCornerShape(32.dp, 32.dp, 0.dp, 0.dp),
                    padding = PaddingValues(start = 20.dp, top = 22.dp, end = 20.dp, bottom = 14.dp)
                )
                ColoredBox(null)
                IconLabelItem(
                    R.drawable.ic_file,
                    stringResource(R.string.select_from_file),
                    secondAction,
                    null,
                    shape = RoundedCornerShape(0.dp, 0.dp, 32.dp, 32.dp),
                    padding = PaddingValues(start = 20.dp, top = 14.dp, end = 20.dp, bottom = 22.dp)
                )
            }

            else -> {
                // Here firstAction is bound to the file option instead of the camera, so the
                // action passed first means something different than it does for kind 1.
                IconLabelItem(
                    R.drawable.ic_file_upload,
                    stringResource(R.string.select_from_file),
                    firstAction,
                    null,
                    shape = RoundedCornerShape(32.dp, 32.dp, 0.dp, 0.dp),
                    padding = PaddingValues(start = 20.dp, top = 22.dp, end = 20.dp, bottom = 14.dp)
                )
                ColoredBox(null)
                IconLabelItem(
                    R.drawable.ic_camera,
                    stringResource(R.string.camera),
                    secondAction,
                    null,
                    shape = RoundedCornerShape(0.dp, 0.dp, 32.dp, 32.dp),
                    padding = PaddingValues(start = 20.dp, top = 14.dp, end = 20.dp, bottom = 22.dp)
                )
            }
        }
    }
}
