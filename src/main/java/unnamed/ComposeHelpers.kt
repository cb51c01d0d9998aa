/*
 * Builds Box-style layout pieces on the Compose runtime: cached measure policies keyed by
 * alignment, a helper that places one child by its alignment, and a composable that emits one
 * empty layout node. Policies for the nine standard alignments are built once per matchParent
 * value into two maps, and boxMeasurePolicy only builds a new one for other alignments.
 * rememberBoxMeasurePolicy keeps one policy per call site in the composer's remembered value and
 * rebuilds it when alignment or matchParent changes. Both composer helpers cast to ComposerImpl.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

val trueStateMap = createStateMap(true)

val falseStateMap = createStateMap(false)

/**
 * Shared policy that rememberBoxMeasurePolicy returns for TopStart without matchParent, with no
 * remembered state.
 */
val emptyStateHolder = BoxMeasurePolicy(Alignment.TopStart, false)

val defaultValue = EmptyBoxMeasurePolicy.instance

fun emitPlaceholder(placeholderModifier: Modifier, composer: Composer?, changed: Int){
    composer as ComposerImpl
    composer.startRestartGroup(-211209833)

    val i1: Int
    // When bits 1 and 2 are both clear, the composer is asked; e.g. changed=0 gives 4 if the
    // modifier differs and 2 if it matches.
    if (changed and 6 == 0)
        i1 = changed or (if (composer.changed(placeholderModifier)) 4 else 2)
    else
        i1 = changed

    // i1=2 makes (2 and 3)==2, so the body may be skipped; i1=4 gives 0 and forces it to run.
    if (composer.shouldExecute(i1 and 1, (i1 and 3) != 2)) {
        val compoundKeyHash = composer.compoundKeyHash.hashCode()
        val materializedModifier = androidx.compose.ui.b.c(composer, placeholderModifier)
        val localMap = composer.currentCompositionLocalMap()
        val nodeFactory = androidx.compose.ui.node.d.b
        // A node is created only while inserting; otherwise the existing node is reused and
        // updated below.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }

        emitIfChanged(composer, defaultValue, androidx.compose.ui.node.d.g)
        emitIfChanged(composer, localMap, androidx.compose.ui.node.d.f)
        emitUnit(composer, androidx.compose.ui.node.d.k)
        emitIfChanged(composer, materializedModifier, androidx.compose.ui.node.d.d)
        emitIfChanged(composer, compoundKeyHash, androidx.compose.ui.node.d.j)


        composer.end(true)

    } else
        composer.skipToGroupEnd()

    // A non-null scope means the group can recompose, so it gets a block built from the same
    // modifier and flags.
    val c = composer.endRestartGroup()
    if (c != null)
        c.block = RestartBlock(
            placeholderModifier,
            changed,
            1,
            0.toByte()
        )
}

fun placeInBox(
    scope: PlacementScope,
    placeable: Placeable,
    measurable: Measurable,
    direction: LayoutDirection,
    width: Int,
    height: Int,
    defaultAlignment: Aligner
) {
    val childData = measurable.parentData() as? BoxChildData
    // For a 100x50 placeable in a 300x200 box, the arguments are (100 shl 32) or 50 and (300 shl
    // 32) or 200; masking the height keeps a negative value out of the width bits.
    val alignment = childData?.alignment ?: defaultAlignment
    // Sizes are packed as (width << 32 | height) longs.
    PlacementScope.placeRelative(
        scope,
        placeable,
        alignment.align(
            placeable.width.toLong() shl 32 or (placeable.height.toLong() and 0xffffffffL),
            width.toLong() shl 32 or (height.toLong() and 0xffffffffL),
            direction
        )
    )
}

fun createStateMap(matchParent: Boolean): MapStorage =
    MapStorage(9).apply {

        put(Alignment.TopStart, BoxMeasurePolicy(Alignment.TopStart,matchParent))
        put(Alignment.TopCenter, BoxMeasurePolicy(Alignment.TopCenter,matchParent))
        put(Alignment.TopEnd, BoxMeasurePolicy(Alignment.TopEnd,matchParent))
        put(Alignment.CenterStart, BoxMeasurePolicy(Alignment.CenterStart,matchParent))
        put(Alignment.Center, BoxMeasurePolicy(Alignment.Center,matchParent))
        put(Alignment.CenterEnd, BoxMeasurePolicy(Alignment.CenterEnd,matchParent))
        put(Alignment.BottomStart, BoxMeasurePolicy(Alignment.BottomStart,matchParent))
        put(Alignment.BottomCenter, BoxMeasurePolicy(Alignment.BottomCenter,matchParent))
        put(Alignment.BottomEnd, BoxMeasurePolicy(Alignment.BottomEnd,matchParent))
    }

fun boxMeasurePolicy(alignment: Aligner, matchParent: Boolean): MeasurePolicy {
    // Hits only for the nine standard alignments; other Aligners get a new, uncached policy on
    // every call.
    val policy = (if (matchParent) trueStateMap else falseStateMap).get(alignment) as MeasurePolicy?
    return policy ?: BoxMeasurePolicy(alignment, matchParent)
}

fun rememberBoxMeasurePolicy(
    alignment: Aligner,
    matchParent: Boolean,
    composer: Composer?,
    changed: Int
): BoxMeasurePolicy {
    composer as ComposerImpl
    // The group is opened and closed empty here so both branches leave matching group structure.
    if (alignment == Alignment.TopStart && !matchParent) {
        composer.startReplaceGroup(244332343)
        composer.end(false)
        return emptyStateHolder
    }
    composer.startReplaceGroup(244380021)
    // Alignment flags sit in bits 1–3: 4 means changed, 2 unchanged, 0 asks composer.changed;
    // matchParent uses the same scheme shifted left by 3.
    val alignmentChanged =
        ((changed and 0xe) xor 6) > 4 && composer.changed(alignment) || (changed and 6) == 4
    val matchParentChanged =
        !((((changed and 0x70) xor 0x30) <= 32 || !composer.changed(matchParent)) && (changed and 0x30) != 32)
    var policy = composer.rememberedValue()
    // EMPTY means nothing has been remembered at this call site yet, as on first composition.
    if (alignmentChanged || matchParentChanged || policy === ComposerConstants.EMPTY) {
        policy = BoxMeasurePolicy(alignment, matchParent)
        composer.updateRememberedValue(policy)
    }
    val result = policy as BoxMeasurePolicy
    composer.end(false)
    return result
}
