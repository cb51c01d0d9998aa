/*
 * Composable body for a clickable surface: it builds a modifier chain from size, colour, shape,
 * border and ripple click, then emits one layout node with a top-start measure policy and runs the
 * content inside it. The composer and change bits arrive as untyped arguments and are cast, and
 * when shouldExecute declines, the whole group is skipped.
 */
package unnamed

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp

class SurfaceLambda(
    val modifier: Modifier,
    val shape: Shape,
    val containerColor: Color,
    val tonalElevation: Dp,
    val borderBrush: SurfaceBorder,
    val borderWidth: Dp,
    val surfaceShape: ErrorHandler,
    val clipToBounds: Boolean,
    val onClick: () -> Unit,
    val content: ComposableLambda
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        val composerImpl = composer as ComposerImpl
        // Only the low two change bits are read: changed = 2 gives (0, false) and changed = 3
        // gives (1, true).
        if (composerImpl.shouldExecute(changed and 1, changed and 3 != 2)) {
            val sizedModifier = modifier.then(MinimumInteractiveModifier)
            val themeColors = composerImpl.consume(CompositionLocals.themeColors) as ThemeColors
            val surfaceColor = LemdaUtils.getDoneLambda(containerColor, themeColors, tonalElevation, composer)
            val surfaceModifier = LemdaUtils.surface(sizedModifier, shape, surfaceColor, borderBrush, borderWidth)
            val indication = IndicationFactory.ripple()
            val applyClickableWithDefaults = ArrayMath.applyClickableWithDefaults(
                surfaceModifier, surfaceShape, indication,
                clipToBounds, onClick = onClick
            )
            val measurePolicy = ComposeHelpers.getStateHolder(Alignments.topStart, true)

            // Emits the layout node that hosts the surface content.
            val compositeKeyHash = CompositeKeys.currentHash(composer)
            val localMap = composerImpl.currentCompositionLocalMap
            val materializedModifier = composer.materializeModifier(applyClickableWithDefaults)
            val constructor = ComposeUiNode.Constructor
            composerImpl.startReusableNode()
            // A new node is created only while inserting; on recomposition the existing node is
            // reused.
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            CpuUtil.emitIfChanged(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            CpuUtil.emitIfChanged(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on first insert or when the remembered hash differs,
            // avoiding redundant updates.
            if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                OutlineHelpers.updateKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            CpuUtil.emitIfChanged(composer, materializedModifier, ComposeUiNode.SetModifier)
            content.invoke(composer, 0)
            // Closes the node opened by startReusableNode; content runs before this, so its nodes
            // become children of it.
            composerImpl.end(true)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}
