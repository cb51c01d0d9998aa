/*
 * Lays out one column per sku in a single row, inside a constraints scope, as a composable lambda.
 * It splits the row width equally between the skus after spacing. From that share it derives
 * minimum widths for title, price and label text and measures each with a remembered text
 * measurer. The resulting SkuTextWidths goes to every SkuItem, so all columns use the same text
 * widths. Click callbacks are remembered per index and call onSelect with that index.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.ext.PriceExt
import androidx.compose.ui.unit.LayoutDirection
import co.solvaza.library.objects.SkuInfo

/** Content of the constraints box that lays out one column per sku in a single row. */
class SkuColumnsLayout(
    val skus: List<SkuInfo>,
    val skuDetails: ArrayList<SkuDetail?>,
    val labels: ArrayList<String>,
    val textStyle: SkuTextStyle,
    val selectedIndex: Int,
    val contentColor: Long,
    val onSelect: (Int) -> Unit,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * skus, skuDetails and labels are read by the same index, so the two lists must be at least as
     * long as skus.
     */
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val boxScope = scopeArg as ConstraintsScope
        val modifier = composerArg as UiComposer
        var changed = changedArg as Int
        // When the low bits of changed are clear, the composer is asked whether the scope changed,
        // setting 4 if it did and 2 if not.
        if ((changed and 6) == 0) {
            changed = changed or if ((modifier as UiComposerImpl).changed(boxScope)) 4 else 2
        }
        // The body may be skipped only when changed masked with 0x13 is exactly 18.
        val mustRun = (changed and 0x13) != 18
        val composer = modifier as UiComposerImpl
        if (composer.shouldExecute(changed and 1, mustRun)) {
            val skuContentWidth = ConstraintsMath.maxWidth(boxScope.constraints)
            val densityKey = androidx.compose.ui.platform.m.h
            val density = composer.consume(densityKey) as ScreenDensity
            val fontResolver = composer.consume(androidx.compose.ui.platform.m.k) as FontResolver
            // The same key is read twice, so density and measureDensity are the same value.
            val measureDensity = composer.consume(densityKey) as ScreenDensity
            val direction = composer.consume(androidx.compose.ui.platform.m.n) as LayoutDirection

            // Remembered text measurer with a cache size of 8.
            val measurerChanged = composer.changed(fontResolver) or composer.changed(measureDensity) or
                composer.changedInt(direction.ordinal) or composer.changedInt(8)
            var remembered = composer.rememberedValue()
            val empty = ComposerCompanion.empty
            // Remembered slots are positional, so the order of rememberedValue calls must stay
            // fixed; the measurer is rebuilt on first composition or when font resolver, density,
            // direction or cache size changes.
            if (measurerChanged || remembered === empty) {
                remembered = TextLayoutMeasurer(fontResolver, measureDensity, direction, 8)
                composer.updateRememberedValue(remembered)
            }
            val textMeasurer = remembered as TextLayoutMeasurer

            val skuCount = skus.size
            val spacing = SkuColumns.itemSpacing
            // Width left after the gaps, shared equally: 1000 px, three skus and a 24 px gap give
            // (1000 − 48) / 3 ≈ 317.3 px each, clamped at zero.
            var skuWidth = (skuContentWidth - density.dpToPx(spacing) * (skuCount - 1)) / skuCount
            var skuDescriptionMinWidth = 0.0f
            if (skuWidth < 0f) {
                skuWidth = 0f
            }

            // At a density of 2, the title minimum is 317.3 − 72 ≈ 245.3 px and the label minimum
            // is 317.3 − 48 ≈ 269.3 px.
            var skuTitleMinWidth = skuWidth - density.dpToPx(36.0f)
            if (skuTitleMinWidth < 0f) {
                skuTitleMinWidth = 0f
            }

            val descriptionWidth = skuWidth - density.dpToPx(24.0f)
            if (!(descriptionWidth < 0f)) {
                skuDescriptionMinWidth = descriptionWidth
            }

            val titles = skus.mapIndexed { index, skuInfo ->
                val skuDetail = skuDetails[index]
                // A missing detail or a blank title falls back to the sku's display name.
                val title = skuDetail?.title() ?: ""
                if (title.isBlank()) skuInfo.displayName else title
            }

            val prices = skus.mapIndexed { index, skuInfo ->
                val skuDetail = skuDetails[index]
                // The suffix is added only when a detail exists.
                PriceExt.formatPrice(skuInfo.sku.priceFormat, SkuPricing.displayPrice(skuDetail, skuInfo)) +
                    (skuDetail?.priceSuffix() ?: "")
            }

            val weight = TextWeight.labelWeight
            // Titles and prices share the title minimum at 16 and 14 font size; labels use the
            // description minimum at 12.
            val maxCalculateWidthForSkuTitleText = SkuColumns.calculateMaxWidthPx(
                textMeasurer, density, titles, skuTitleMinWidth, 16.0f, weight, textStyle
            )
            val maxCalculateWidthForSkuPrice = SkuColumns.calculateMaxWidthPx(
                textMeasurer, density, prices, skuTitleMinWidth, 14.0f, weight, textStyle
            )
            val maxCalculateWidthForSkuLabel = SkuColumns.calculateMaxWidthPx(
                textMeasurer, density, labels, skuDescriptionMinWidth, 12.0f, weight, textStyle
            )
            val maxCalculateWidth = SkuTextWidths(
                maxCalculateWidthForSkuTitleText,
                maxCalculateWidthForSkuPrice,
                maxCalculateWidthForSkuLabel
            )

            // Emit the row node that holds the sku columns.
            val rowModifier = SizeModifiers.fillWidth(ModifierRoot.empty, 1.0f)
            // The row uses the same spacing that was subtracted above, so the columns and gaps add
            // up to the measured width.
            val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(spacing), ComposeStatics.alignTop, modifier, 6)
            val keyHash = composer.compoundKeyHash.hashCode()
            val localMap = composer.currentLocalMap()
            val materialized = androidx.compose.ui.b.c(modifier, rowModifier)
            val nodeFactory = androidx.compose.ui.node.d.b
            composer.startReusableNode()
            // A new node is created while inserting; on recomposition the existing one is reused.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // Sets the measure policy, locals, key hash and modifier on the row node.
            NodeUpdater.set(modifier, rowPolicy, androidx.compose.ui.node.d.g)
            NodeUpdater.set(modifier, localMap, androidx.compose.ui.node.d.f)
            NodeUpdater.set(modifier, keyHash, androidx.compose.ui.node.d.j)
            NodeUpdater.applyKeyHash(modifier, androidx.compose.ui.node.d.k)
            NodeUpdater.set(modifier, materialized, androidx.compose.ui.node.d.d)

            composer.startReplaceGroup(476500101)
            skus.forEachIndexed { skuIndex, skuInfo ->
                val skuDetail = skuDetails[skuIndex]
                val isSelected = skuIndex == selectedIndex
                val label = labels[skuIndex]
                val select = onSelect
                // Each column's click callback is remembered and rebuilt only when onSelect or its
                // index changes.
                val callbackChanged = composer.changed(select) or composer.changedInt(skuIndex)
                var callback = composer.rememberedValue()
                if (callbackChanged || callback === empty) {
                    callback = IndexedCallback(skuIndex, 7, select)
                    composer.updateRememberedValue(callback)
                }
                @Suppress("UNCHECKED_CAST")
                val onClick = callback as () -> Unit
                if (!(1.0f > 0.0)) {
                    ComposeErrors.requireFailed("invalid weight; must be greater than zero")
                }
                // Equal weight with fill gives each column the same share of the row.
                val skuRowModifier = WeightModifier(1.0f, true)
                SkuColumns.SkuItem(
                    skuInfo,
                    skuDetail,
                    isSelected,
                    textStyle,
                    maxCalculateWidth,
                    label,
                    contentColor,
                    onClick,
                    skuRowModifier,
                    modifier,
                    0
                )
            }
            // Closes the replace group first and then the reusable node, the reverse of how they
            // were opened.
            composer.end(false)
            composer.end(true)
        } else {
            // Nothing this lambda reads has changed, so the recorded output is kept.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
