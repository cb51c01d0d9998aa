/*
 * Renders a padded row whose content comes from composableBlock, inside a text style taken from
 * the current typography. Selector 0 reads Typography from the composition locals and provides its
 * textStyle around a remembered lambda, which is a second instance with selector 1. Any other
 * selector builds the row node itself, and both branches may skip their group through
 * skipToGroupEnd.
 */
package unnamed

import androidx.compose.runtime.internal.a

class ComposeLambda22(
    val contentPadding: ContentPadding,
    val composableBlock: a,
    val selector: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val composer = obj as Composer
        val changed = obj2 as Int
        when (selector) {
            0 -> {
                // When the low two bits of changed are exactly 2 this is false, so shouldExecute
                // may skip the group; changed = 6 gives 6 and 3 = 2, while changed = 5 gives 1.
                val shouldCompose = (changed and 3) != 2
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(changed and 1, shouldCompose)) {
                    TextStyleProvider.provide(
                        (composerImpl.consume(TypographyLocals.typography) as Typography).textStyle,
                        ComposableLambdas.rememberLambda(
                            165539859,
                            composer, ComposeLambda22(contentPadding, composableBlock, 1)
                        ),
                        composer, 48
                    )
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val shouldCompose = (changed and 3) != 2
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(changed and 1, shouldCompose)) {
                    // The modifier chain applies defaultMinSize with the ComponentSizes width and
                    // height first, then contentPadding on top of it.
                    val paddedModifier = PaddingKt.padding(
                        SizeModifiers.defaultMinSize(
                            ModifierCompanion.INSTANCE, ComponentSizes.minWidth,
                            ComponentSizes.minHeight
                        ), contentPadding
                    )
                    val measurePolicy = RowColumnKt.rowMeasurePolicy(
                        Arrangement.rowArrangement, Alignment.rowAlignment, composer,
                        54
                    )
                    val compositeKeyHash = CompositeHashes.currentKeyHash(composer)
                    val localMap = composerImpl.currentCompositionLocalMap()
                    val modifier = androidx.compose.ui.b.c(composer, paddedModifier)
                    val factory = androidx.compose.ui.node.d.b
                    // The node is started first, then created while the composer is inserting or
                    // reused otherwise, and only after that are its properties set.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposeUpdater.set(composer, measurePolicy, androidx.compose.ui.node.d.g)
                    ComposeUpdater.set(composer, localMap, androidx.compose.ui.node.d.f)
                    val setCompositeKeyHash = androidx.compose.ui.node.d.j
                    // The composite key hash is written only on insert or when the remembered
                    // value differs from the current hash.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compositeKeyHash) {
                        HashUtils.applyCompositeKeyHash(
                            compositeKeyHash, composerImpl, compositeKeyHash,
                            setCompositeKeyHash
                        )
                    }
                    ComposeUpdater.set(composer, modifier, androidx.compose.ui.node.d.d)
                    // The block runs inside the open node with RowScopeInstance as its receiver,
                    // and end(true) must follow to close the node started above.
                    composableBlock.invoke(RowScopeInstance.INSTANCE, composer, 6)
                    composerImpl.end(true)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
