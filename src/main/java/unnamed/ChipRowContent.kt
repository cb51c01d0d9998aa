/*
 * Draws one clickable chip: a surface box with a minimum touch target, an elevation-tinted
 * container color, a border, a ripple and child semantics, with the given content emitted inside
 * it. The modifier chain is built first. Then a layout node is created or reused, its measure
 * policy, locals, key hash and modifier are set, the content runs, and the node is closed. When
 * the composer reports that the call can be skipped, nothing is built.
 */
package unnamed

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

// Functional type ChipRowContent: invoke(composer, changed): Unit
class ChipRowContent(
    val modifier: Modifier2,
    val shape: Shape,
    val containerColor: Long,
    val elevation: Float,
    val interactionSource: ClickInteractions,
    val onClick: Function0<Unit>,
    val borderWidth: Float,
    val content: androidx.compose.runtime.internal.a,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        val activeComposer = composer as ActiveComposer
        // The second argument is false only when the low two bits of changed equal 2; for changed
        // 0, 1 or 3 it is true.
        if (activeComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            val baseModifier = modifier.then(MinimumTouchTarget)
            val color = SurfaceModifiers.surfaceColorAtElevation(containerColor, elevation, composer)
            val density = activeComposer.consume(androidx.compose.ui.platform.m.h) as ScreenDensity
            // The border width is turned into pixels with the current density before the surface
            // is built.
            val borderPx = density.toPx(borderWidth)
            val surfaceModifier = SurfaceModifiers.surface(baseModifier, shape, color, borderPx)
            val indication = RippleIndication.create(0.0f, 7)
            val clickableModifier = ClickableModifiers.applyClickableWithDefaults(surfaceModifier, interactionSource, indication, true, null, null, onClick, 24)
            val semanticsLambda = DispatchLambda2(3)
            val semanticsModifier = clickableModifier.then(
                ChildSemanticsElement(semanticsLambda)
            )
            val measurePolicy = BoxMeasurePolicies.create(Alignments.defaultAlignment, true)
            val keyHash = CompositeHashes.currentKeyHash(composer)
            val localMap = activeComposer.currentLocalMap()
            val materialized = androidx.compose.ui.b.c(composer, semanticsModifier)
            val nodeFactory = androidx.compose.ui.node.d.b
            // The node updates below need this start and the create-or-reuse choice that follows
            // it, and end(true) closes the node after the content.
            activeComposer.startReusableNode()
            if (activeComposer.inserting)
                activeComposer.createNode(nodeFactory)
            else
                activeComposer.useNode()
            NodeUpdater.emitIfChanged(
                composer, measurePolicy,
                androidx.compose.ui.node.d.g
            )
            NodeUpdater.emitIfChanged(
                composer, localMap,
                androidx.compose.ui.node.d.f
            )
            val setKeyHash = androidx.compose.ui.node.d.j
            // The key hash is written only for a new node or when it differs from the remembered
            // value.
            if (activeComposer.inserting || activeComposer.rememberedValue() != keyHash) {
                HashUtils.applyKeyHash(keyHash, activeComposer, keyHash, setKeyHash)
            }
            NodeUpdater.emitIfChanged(
                composer, materialized,
                androidx.compose.ui.node.d.d
            )
            // Content runs before end(true), so what it emits is placed inside this node.
            content.invoke(composer, 0)
            activeComposer.end(true)
        }
        else {
            activeComposer.skipToGroupEnd()
        }
    }
}
