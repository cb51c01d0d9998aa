/*
 * Draws the entry of items at the given index as a column of a title, an 8-unit spacer and a
 * description, with both texts in color and filling the width. invoke builds the column node on
 * the ComposerState and emits every child between startNode and endNode(true). An index outside
 * items throws when the strings are looked up, and a composer that is not a ComposerState fails
 * the cast.
 */
package unnamed

class AnimatedItemContent(val items: List<LabelItem>, val color: Long) : Function4<AnimatedScope, Int, Composer?, Int, Unit> {
    override fun invoke(
        scope: AnimatedScope,
        index: Int,
        composer: Composer?,
        changed: Int
    ) {
        val alignment = Alignment2.Start
        val modifier = ModifierCompanion.INSTANCE
        // Children stack from the top and are aligned to the start edge.
        val policy = ColumnPolicies.create(Arrangements.top, alignment, composer, 48)
        val state = composer as ComposerState
        val keyHash = state.keyHash.hashCode()
        val locals = state.currentLocals()
        val materialized = androidx.compose.ui.b.c(composer, modifier)
        val factory = androidx.compose.ui.node.d.b
        // Column node: create or reuse it, then apply policy, locals, key hash and modifier
        state.startNode()
        if (state.inserting) {
            state.createNode(factory)
        } else {
            state.reuseNode()
        }
        NodeUpdater.set(composer, policy, androidx.compose.ui.node.d.g)
        NodeUpdater.set(composer, locals, androidx.compose.ui.node.d.f)
        NodeUpdater.set(composer, keyHash, androidx.compose.ui.node.d.j)
        NodeUpdater.reconcile(composer, androidx.compose.ui.node.d.k)
        NodeUpdater.set(composer, materialized, androidx.compose.ui.node.d.d)

        val font = TextStyles.font
        val items = this.items
        val itemTitle = ComposeStrings.stringResource(composer, items[index].titleRes)
        val titleSize = DimensionResolver.textSize(23)
        val titleLineHeight = DimensionResolver.textSize(16)
        val titleWeight = universalSettingsFragment.TITLE
        val titleModifier = SizeModifiers.fillMaxWidth(modifier, 1.0f)
        val titleAlign = TextAlignment(3)
        val color = this.color
        AppText.draw(
            itemTitle, titleSize, titleLineHeight, 1, 0.0f, color, font, titleWeight,
            titleAlign, titleModifier, composer, 819465648, 16
        )
        // The spacer sits between the one-line title call and the two-line description call.
        SpacerComposable.spacer(composer, SizeModifiers.height(modifier, 8))
        val itemDesc = ComposeStrings.stringResource(composer, items[index].descriptionRes)
        val descSize = DimensionResolver.textSize(18)
        val descLineHeight = DimensionResolver.textSize(14)
        val descWeight = universalSettingsFragment.BODY
        val descModifier = SizeModifiers.fillMaxWidth(modifier, 1.0f)
        AppText.draw(
            itemDesc, descSize, descLineHeight, 2, 0.0f, color, font, descWeight,
            TextAlignment(3), descModifier, composer, 819465648, 16
        )
        // Closes the node opened by startNode; the texts and spacer become its children only
        // because they are emitted before this call.
        state.endNode(true)
    }

}
