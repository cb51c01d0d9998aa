/*
 * Builds composable lambdas for the AI detector's file input and result screens. The caller
 * decides `showLabel` when it invokes the first lambda. Both lambdas read `MutableState` values
 * inside their bodies, so a change to `isEnabled` or the result state triggers recomposition with
 * the new values.
 */
package unnamed

import ai.fenribex.grammargpt.feature.aidetector.input.compose.FileThumbnailLabel
import ai.fenribex.grammargpt.feature.aidetector.input.compose.FileThumbnailPreview
import ai.fenribex.grammargpt.feature.aidetector.result.compose.AiContentBanner
import ai.fenribex.grammargpt.feature.aidetector.result.compose.AiContentLabel
import ai.fenribex.grammargpt.feature.aidetector.result.compose.ScoreCard
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.reflect.KFunction0

/** Content for the selected file: its label once [showLabel] is set, else its preview. */
fun fileInputContent(
    input: FileInputState,
    file: FileInfo,
    flag: Boolean,
    isEnabled: MutableState<Boolean>,
): @Composable (Boolean) -> Unit = { showLabel ->
    if (showLabel) {
        FileThumbnailLabel(input, file.name, Modifier.fillMaxSize())
    } else {
        // The preview is interactive only when the file is not uploading and `isEnabled` holds
        // true. For example, a file still uploading gets false whatever `isEnabled` says.
        FileThumbnailPreview(
            input,
            flag,
            file.size,
            !file.isUploading && isEnabled.value,
            Modifier.fillMaxSize(),
        )
    }
}

/** Result list header: the score, then the file banner or the result label, spaced by 24dp. */
fun detectionResultItem(
    files: List<*>,
    flag: Boolean,
    onShowFiles: KFunction0<Unit>,
    state: MutableState<DetectionResultState>,
): @Composable LazyItemScope.() -> Unit = {
    ScoreCard(state.value.result, null)
    Spacer(Modifier.height(24.dp))
    if (state.value.showFileList) {
        // The third argument is true only when `flag` is set and at least one file exists. With an
        // empty list the banner still shows a count of 0.
        AiContentBanner(files.size, { onShowFiles() }, flag && files.isNotEmpty())
    } else {
        // When the file list is hidden, the label shows the same result the score card above uses.
        AiContentLabel(state.value.result)
    }
    Spacer(Modifier.height(24.dp))
}
