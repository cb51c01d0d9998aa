/*
 * Draws a shaped, elevated surface around a composable content lambda when called as a composable
 * function. It takes the surface color from the elevation overlay composition local and chains the
 * surface, semantics and pointer-input modifiers. It then emits a layout node and sets its measure
 * policy, composition locals, key hash and modifier before running the content inside it.
 * Remembered slots keep the semantics lambda and pointer handler the same across recompositions.
 * When the changed flags allow skipping, the whole group is skipped.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerInputEventHandler

class ComposableContentLambda(
    val state: Modifier2,
    val shape: Shape,
    val offset: Long,
    val width: Float,
    val elevation: Float,
    val content: androidx.compose.runtime.internal.a
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        // The body emits only when P accepts these two values; otherwise control falls to
        // skipToGroupEnd. For example, changed = 2 passes 0 and false.
        if (composerImpl.P(changed and 1, (changed and 3) != 2)) {
            val overlay = composerImpl.consume(ElevationOverlays.local) as ColorOverlay?
            val surfaceColor = ObjectUtil.surfaceColor(
                offset,
                overlay,
                width,
                composer
            )
            val surfaceModifier = ObjectUtil.surface(
                state,
                shape,
                surfaceColor,
                null,
                elevation
            )
            // On first composition the slot holds the ComposerEmpty sentinel, so a new instance is
            // stored; later recompositions reuse it, and the semantics modifier keeps the same
            // lambda.
            var semanticsProperties = composerImpl.rememberedValue()
            if (semanticsProperties === ComposerEmpty.instance) {
                semanticsProperties = FunctionDispatcher(9)
                composerImpl.updateRememberedValue(semanticsProperties)
            }
            val semanticsModifier =
                BoxMeasurePolicy.semantics(
                    surfaceModifier,
                    false,
                    semanticsProperties as (Any?) -> Unit
                )
            // Same remember pattern: the shared handler is stored once, and pointerInput is keyed
            // on Unit, so recomposition does not restart it.
            var pointerHandler = composerImpl.rememberedValue()
            if (pointerHandler === ComposerEmpty.instance) {
                pointerHandler = PointerHandler.instance
                composerImpl.updateRememberedValue(pointerHandler)
            }
            val contentModifier = PointerInput.pointerInput(
                semanticsModifier,
                Unit,
                pointerHandler as PointerInputEventHandler
            )
            // Lays the content out in a box that carries the surface modifier
            val measurePolicyBox = ComposeHelpers.boxMeasurePolicy(
                Alignments.topStart,
                true
            )
            val compositeKeyHash =
                CompositionKeys.currentKeyHash(composer)
            val compositionLocalMap = composerImpl.currentCompositionLocalMap()
            val materializedModifier =
                androidx.compose.ui.b.c(composer, contentModifier)
            val layoutNodeConstructor =
                androidx.compose.ui.node.d.b
            // The node opened here stays current until the call after content, so every update
            // below and the content itself apply to it.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(layoutNodeConstructor)
            } else {
                composerImpl.useNode()
            }
            SpanSkuUtilsKt.update(
                composer,
                measurePolicyBox,
                androidx.compose.ui.node.d.g
            )
            SpanSkuUtilsKt.update(
                composer,
                compositionLocalMap,
                androidx.compose.ui.node.d.f
            )
            val setCompositeKeyHash =
                androidx.compose.ui.node.d.j
            // The key hash is written only for a new node or when the remembered slot no longer
            // matches, so an unchanged node skips the write.
            if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                HashUtils.applyKeyHash(
                    compositeKeyHash,
                    composerImpl,
                    compositeKeyHash,
                    setCompositeKeyHash
                )
            }
            SpanSkuUtilsKt.update(
                composer,
                materializedModifier,
                androidx.compose.ui.node.d.d
            )
            // The content runs inside the open node and gets 0 as its changed flags.
            content.invoke(composer, 0)
            composerImpl.q(true)
            return
        }
        composerImpl.skipToGroupEnd()
    }
}
