/*
 * Composes the content only while visible is true, inside a restart group whose recompute block
 * calls this function again. The placement and an 8 rounded to whole pixels build a
 * PlacementPositionProvider, which the composer remembers and rebuilds only when that pixel value
 * changes. The content is wrapped with a fixed rounded shape of 32 and a background color read
 * from resources, then handed to d.a together with onDismiss and the scroll flag.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.compose.popup.PopupPlacement

import android.content.Context

import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

fun showPopup(
    visible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier,
    placement: PopupPlacement,
    cornerRadius: Int,
    horizontalPadding: Int,
    verticalPadding: Int,
    canScrollHorizontal: Boolean,
    content: androidx.compose.runtime.internal.a,
    composer: Composer,
    changed: Int
) {
    // Values handed back to the restart block
    var restartCornerRadius = cornerRadius
    var restartHorizontalPadding = horizontalPadding
    var restartVerticalPadding = verticalPadding
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-1350452480)
    // The dirty mask folds in whether visible and onDismiss changed since the last composition and
    // decides whether this call can skip to the group end.
    val dirty = changed or (if (composerImpl.changedBoolean(visible)) 4 else 2) or
        (if (composerImpl.changedInstance(onDismiss)) 32 else 16) or 0x1b6000
    if (composerImpl.shouldExecute(dirty and 1, (0x2492493 and dirty) != 38347922)) {
        // A hidden call ends the group at once and registers HiddenPopupRecompose, so a later
        // recomposition with visible true can run again; the endRestartGroup below is then not
        // reached.
        if (!visible) {
            val hiddenScope = composerImpl.endRestartGroup()
            if (hiddenScope != null) {
                hiddenScope.recomputeBlock =
                    HiddenPopupRecompose(visible, onDismiss, modifier, placement, canScrollHorizontal, content, changed)
            }
            return
        }
        val backgroundColor = ColorUtils2.toColor(
            ContextCompat.getColor(composerImpl.consume(LocalContext) as Context, R.color.chat_action_surface)
        )
        val shape = CornerSizeValues.roundedShape(32)
        val offsetPx = (composerImpl.consume(androidx.compose.ui.platform.m.h) as Density).roundToPx(8)
        val offsetChanged = composerImpl.changedInt(offsetPx)
        var positionProvider = composerImpl.rememberedValue()
        // Empty means nothing has been remembered at this slot yet.
        if (offsetChanged || positionProvider === ComposerCompanion.Empty) {
            positionProvider = PlacementPositionProvider(placement, offsetPx)
            composerImpl.updateRememberedValue(positionProvider)
        }
        androidx.compose.ui.window.d.a(
            positionProvider as PlacementPositionProvider,
            onDismiss,
            BooleanLambda(canScrollHorizontal, 24),
            ComposableLambdas.rememberLambda(
                1008917154,
                composerImpl,
                PopupContent(modifier, shape, backgroundColor, content)
            ),
            composerImpl,
            dirty and 0x70 or 0xc00,
            0
        )
        // After composing, the restart block receives 2, 32 and 8 in place of the caller's padding
        // and radius values.
        restartHorizontalPadding = 2
        restartCornerRadius = 32
        restartVerticalPadding = 8
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.recomputeBlock = PopupRecompose(
            visible,
            onDismiss,
            modifier,
            placement,
            restartCornerRadius,
            restartHorizontalPadding,
            restartVerticalPadding,
            canScrollHorizontal,
            content,
            changed
        )
    }
}
