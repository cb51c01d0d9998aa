/*
 * Builds the premium paywall in Jetpack Compose. PaywallScreen reads a PaywallState and lays out a
 * top bar, a headline, a benefit list, one card per subscription option and a floating purchase
 * button, and it sends user actions back through a single onAction callback. PaywallScreen
 * composes PaywallTopBar, PremiumBenefits, SkuOptionCard and PurchaseButton, and the top bar uses
 * CircleIconButton twice. Each function opens a restart group, folds per-parameter change bits
 * into a dirty mask, and then either emits its layout nodes or skips to the group end. When a
 * scope is returned, it stores a restart lambda holding its arguments. Every group or reusable
 * node that is started must be closed by a matching end call in the same order, so moving an emit
 * or an end call changes which node later calls attach to.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.SkuPriceFormatter
import android.content.res.Configuration
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import co.solvaza.library.objects.SkuInfo

/** Lists the premium benefits, each as a gradient-tinted icon followed by its label. */
fun PremiumBenefits(textColor: Long, composer: Composer, changed: Int) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-412560646)
    // Each parameter owns a pair of bits in dirty. textColor adds 4 when the composer reports it
    // changed and 2 when it does not, on top of whatever flags the caller already put in changed.
    val dirty = changed or (if (composerImpl.changed(textColor)) 4 else 2)
    // (dirty and 3) != 2 is false only when textColor's pair holds just the unchanged bit 2. Only
    // then, with bit 0 passed separately, can the body be skipped, and the else branch keeps the
    // previous output.
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
        // Each pair is an icon drawable and the string shown beside it, in display order. The loop
        // below is generic, so adding a pair adds one more row.
        val benefits = listOf(
            R.drawable.ic_benefit_infinity to R.string.unlimited_ai_rewrites,
            R.drawable.ic_pencil_green to R.string.all_premium_writing_tools,
            R.drawable.ic_ob7_cross_app to R.string.works_in_every_app
        )
        val startColor = ColorResources.colorResource(composerImpl, R.color.apple_green)
        val endColor = ColorResources.colorResource(composerImpl, R.color.zomp)
        // A single apple_green-to-zomp gradient is built once per composition and shared by all
        // the icon draw blocks.
        val iconBrush = Gradients.gradient(listOf(ColorValue(startColor), ColorValue(endColor)))
        // Rows are spaced 16 apart in the column. The gap between an icon and its label comes
        // separately from the 12-wide spacer inside each row.
        val spacing = Arrangements.spacedBy(16f)
        val modifier = ModifierCompanion.INSTANCE
        val columnPolicy = ColumnPolicies.columnMeasurePolicy(spacing, Alignments.START, composerImpl, 6)
        val keyHash = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
        val localMap = composerImpl.currentCompositionLocalMap()
        val materialized = androidx.compose.ui.b.c(composerImpl, modifier)
        val nodeFactory = androidx.compose.ui.node.d.b
        // The node is reused when the composer is not inserting. It is created only on first
        // composition. The updates that follow are applied before any child is emitted into it.
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        NodeUpdater.update(composerImpl, columnPolicy, androidx.compose.ui.node.d.g)
        NodeUpdater.update(composerImpl, localMap, androidx.compose.ui.node.d.f)
        NodeUpdater.update(composerImpl, keyHash, androidx.compose.ui.node.d.j)
        NodeUpdater.reconcile(composerImpl, androidx.compose.ui.node.d.k)
        NodeUpdater.update(composerImpl, materialized, androidx.compose.ui.node.d.d)
        // The loop sits in its own replace group. After the loop, end(false) closes that group and
        // then end(true) closes the column node, in that order.
        composerImpl.startReplaceGroup(-1711671818)
        // Each iteration emits one row node holding the icon, a spacer and the label. It is closed
        // by the end(true) at the bottom of the loop body.
        for ((iconRes, textRes) in benefits) {
            val centerVertically = Alignments.CENTER_VERTICALLY
            val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.START, centerVertically, composerImpl, 48)
            val rowKeyHash = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
            val rowLocalMap = composerImpl.currentCompositionLocalMap()
            val rowMaterialized = androidx.compose.ui.b.c(composerImpl, modifier)
            val rowNodeFactory = androidx.compose.ui.node.d.b
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(rowNodeFactory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.update(composerImpl, rowPolicy, androidx.compose.ui.node.d.g)
            NodeUpdater.update(composerImpl, rowLocalMap, androidx.compose.ui.node.d.f)
            NodeUpdater.update(composerImpl, rowKeyHash, androidx.compose.ui.node.d.j)
            NodeUpdater.reconcile(composerImpl, androidx.compose.ui.node.d.k)
            NodeUpdater.update(composerImpl, rowMaterialized, androidx.compose.ui.node.d.d)
            val painter = PainterResources.painterResource(iconRes, composerImpl, 0)
            val iconModifier = androidx.compose.ui.graphics.d.c(Sizes.size(modifier, 24f), 0.0f, 0.0f, null, 458751)
            // The draw block is remembered and rebuilt only when iconBrush differs from the last
            // composition or when nothing is stored yet (EMPTY on the first run). A recomposition
            // with the same brush reuses the same block instance.
            val brushChanged = composerImpl.changed(iconBrush)
            var drawBlock = composerImpl.rememberedValue()
            if (brushChanged || drawBlock === ComposerValues.EMPTY) {
                drawBlock = GradientIconDraw(iconBrush, 27)
                composerImpl.updateRememberedValue(drawBlock)
            }
            @Suppress("UNCHECKED_CAST")
            Images.image(
                painter, null, DrawModifiers.drawWithContent(iconModifier, drawBlock as (Any?) -> Unit), null, null,
                0.0f, null, composerImpl, androidx.compose.ui.graphics.painter.a.`$stable` or 0x30, 120
            )
            // The icon is 24 wide and this spacer adds 12, so each label starts 36 from the row's
            // start edge.
            Spacers.spacer(composerImpl, Sizes.width(modifier, 12f))
            val label = StringResources.stringResource(composerImpl, textRes)
            val font = AppFonts.FAMILY
            val weight = FontWeights.MEDIUM
            // (dirty shl 6 and 0x380) moves textColor's pair from bits 1–2 to bits 7–8. That is
            // the pair for the third argument, so Texts.text can reuse this function's comparison
            // of textColor instead of repeating it.
            Texts.text(
                label, null, textColor, TextUnits.sp(18), null, weight, font, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composerImpl, (dirty shl 6 and 0x380) or 0xd86000, 0, 261930
            )
            // This call pairs with the startReusableNode at the top of the iteration and closes
            // that row before the next one starts.
            composerImpl.end(true)
        }
        composerImpl.end(false)
        composerImpl.end(true)
    } else {
        composerImpl.skipToGroupEnd()
    }
    // Re-runs this composable with the same arguments on recomposition.
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = ColorContentRestart(changed, 1, textColor)
    }
}

/** A circular button of the given size showing a tinted icon at half its size. */
fun CircleIconButton(
    size: Float,
    background: Long,
    iconRes: Int,
    tint: ColorValue,
    onClick: (() -> Unit)?,
    composer: Composer,
    changed: Int
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-634152656)
    // background and iconRes are always compared. size is never compared here, so its pair comes
    // only from the caller's changed value; the top bar passes 6 for it.
    var dirty = (if (composerImpl.changed(background)) 32 else 16) or changed or
        (if (composerImpl.changed(iconRes)) 256 else 128)
    // tint is compared only when the caller left its pair (bits 10–11, mask 0xc00) empty. A caller
    // that already knows whether tint changed sets those bits and this comparison is skipped.
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.changed(tint)) 2048 else 1024)
    }
    // onClick follows the same rule for bits 13–14, using instance identity. PaywallTopBar
    // forwards its own onBack result into this pair.
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(onClick)) 16384 else 8192)
    }
    // 9362 is 0x2492: the unchanged bits of all five pairs (2, 16, 128, 1024, 8192) with bit 0
    // clear. Any changed parameter makes the masked value differ and runs the body. A size pair
    // left at zero by the caller does the same.
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x2493) != 9362)) {
        val modifier = ModifierCompanion.INSTANCE
        // The order is size, then circle clip, then background, so the fill is cut to a circle
        // whose diameter is size. The click handler is chained only for a non-null onClick, so a
        // null gives a plain icon, as the crown badge uses.
        val buttonModifier = Backgrounds.background(
            Clipping.clip(Sizes.size(modifier, size), Shapes.CIRCLE), background, RectShapes.RECTANGLE
        ).then(if (onClick != null) UiExtensions.clickable(modifier, false, null, onClick, 15) else modifier)
        val boxPolicy = Boxes.boxMeasurePolicy(Alignments.CENTER, false)
        val keyHash = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
        val localMap = composerImpl.currentCompositionLocalMap()
        val materialized = androidx.compose.ui.b.c(composerImpl, buttonModifier)
        val nodeFactory = androidx.compose.ui.node.d.b
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        NodeUpdater.update(composerImpl, boxPolicy, androidx.compose.ui.node.d.g)
        NodeUpdater.update(composerImpl, localMap, androidx.compose.ui.node.d.f)
        NodeUpdater.update(composerImpl, keyHash, androidx.compose.ui.node.d.j)
        NodeUpdater.reconcile(composerImpl, androidx.compose.ui.node.d.k)
        NodeUpdater.update(composerImpl, materialized, androidx.compose.ui.node.d.d)
        // The icon is half the button, so a 34 button gets a 17 icon. (dirty shr 6 and 0xe) moves
        // iconRes's pair from bits 7–8 down to bits 1–2, which is painterResource's first-argument
        // pair.
        Images.image(
            PainterResources.painterResource(iconRes, composerImpl, dirty shr 6 and 0xe), null,
            Sizes.size(modifier, 0.5f * size), null, null, 0.0f, ColorTintFilter(tint.value, 5), composerImpl,
            androidx.compose.ui.graphics.painter.a.`$stable` or 0x30, 56
        )
        composerImpl.end(true)
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        // This passes changed rather than dirty, so a restarted call recomputes its own
        // comparisons from scratch.
        scope.updateBlock = CircleIconButtonRestart(size, background, iconRes, tint, onClick, changed)
    }
}

/** The purchase button; its width is at most 200dp or half the screen width, whichever is smaller. */
fun PurchaseButton(
    modifier: Modifier,
    text: String,
    enabled: Boolean,
    color: Long,
    onClick: () -> Unit,
    composer: Composer,
    changed: Int
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-93404729)
    // All five parameters are compared here on every call. Unlike CircleIconButton, no parameter's
    // state is taken from the caller's flags without a check.
    val dirty = changed or (if (composerImpl.changed(modifier)) 4 else 2) or
        (if (composerImpl.changed(text)) 32 else 16) or
        (if (composerImpl.changed(enabled)) 256 else 128) or
        (if (composerImpl.changed(color)) 2048 else 1024) or
        (if (composerImpl.changedInstance(onClick)) 16384 else 8192)
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x2493) != 9362)) {
        val screenWidth =
            (composerImpl.consume(AndroidCompositionLocals_androidKt.a) as Configuration).screenWidthDp.toFloat()
        // The width is min(200, screenWidthDp / 2). For example, a 360 screen gives a half of 180,
        // which is below 200, so the width is 180. A 480 screen gives 240, so the width is capped
        // at 200.
        val maxWidth = DpValue(200f)
        val halfScreenWidth = DpValue(screenWidth * 0.5f)
        // The chain applies width, then height 56, then a clip to corner radius 28, which is half
        // the height, so the ends are fully round. Background comes next, then clickable. When
        // disabled, the button keeps its color at 50% alpha and passes enabled=false to clickable.
        val buttonModifier = UiExtensions.clickable(
            Backgrounds.background(
                Clipping.clip(
                    Sizes.height(
                        Sizes.width(
                            modifier,
                            (if (maxWidth.compareTo(halfScreenWidth) > 0) halfScreenWidth else maxWidth).value
                        ),
                        56f
                    ),
                    Shapes.rounded(28f)
                ),
                if (enabled) color else ColorValue.withAlpha(color, 0.5f),
                RectShapes.RECTANGLE
            ),
            enabled, null, onClick, 14
        )
        val boxPolicy = Boxes.boxMeasurePolicy(Alignments.CENTER, false)
        val keyHash = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
        val localMap = composerImpl.currentCompositionLocalMap()
        val materialized = androidx.compose.ui.b.c(composerImpl, buttonModifier)
        val nodeFactory = androidx.compose.ui.node.d.b
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        NodeUpdater.update(composerImpl, boxPolicy, androidx.compose.ui.node.d.g)
        NodeUpdater.update(composerImpl, localMap, androidx.compose.ui.node.d.f)
        NodeUpdater.update(composerImpl, keyHash, androidx.compose.ui.node.d.j)
        NodeUpdater.reconcile(composerImpl, androidx.compose.ui.node.d.k)
        NodeUpdater.update(composerImpl, materialized, androidx.compose.ui.node.d.d)
        val white = ColorResources.colorResource(composerImpl, R.color.white)
        val font = AppFonts.FAMILY
        val weight = FontWeights.BOLD
        // (dirty shr 3 and 0xe) moves text's pair from bits 4–5 down to bits 1–2, because text is
        // the first argument of Texts.text.
        Texts.text(
            text, null, white, TextUnits.sp(16), null, weight, font, 0L, null, TextAlignment(3), 0L, 0, false, 1, 0,
            null, null, composerImpl, (dirty shr 3 and 0xe) or 0xd86000, 24576, 244522
        )
        composerImpl.end(true)
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = PurchaseButtonRestart(modifier, text, enabled, color, onClick, changed)
    }
}

/** The full paywall: top bar, headline, benefits, subscription options and the purchase button. */
fun PaywallScreen(state: PaywallState, onAction: (Any?) -> Unit, composer: Composer, changed: Int) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(705567253)
    // state and onAction are compared by instance identity. A new PaywallState object with equal
    // content therefore still counts as changed and recomposes the screen.
    val dirty = changed or (if (composerImpl.changedInstance(state)) 4 else 2) or
        (if (composerImpl.changedInstance(onAction)) 32 else 16)
    // 0x13 keeps bit 0 and the unchanged bits of both pairs. 18 is 2 + 16, meaning both state and
    // onAction reported unchanged, which is the only case that skips.
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
        // Every theme-dependent color is resolved here once. The top bar and the cards receive
        // already-chosen colors, with isDarkTheme passed for the few colors they pick themselves.
        val isDarkTheme = state.isDarkTheme
        val backgroundColor = ColorResources.colorResource(
            composerImpl, if (isDarkTheme) R.color.eerie_black else R.color.white
        )
        val textColor = ColorResources.colorResource(
            composerImpl,
            if (isDarkTheme) com.android.gmkeyboard.R.color.keyboard_text_primary_dark
            else com.android.gmkeyboard.R.color.keyboard_text_primary
        )
        val cardColor = ColorResources.colorResource(
            composerImpl, if (isDarkTheme) R.color.charcoal_gray else R.color.could
        )
        val accentColor = ColorResources.colorResource(composerImpl, R.color.zomp)
        val highlightColor = ColorResources.colorResource(composerImpl, R.color.dandelion_yellow)
        val crownColor = ColorResources.colorResource(composerImpl, R.color.burnt_orange)
        val empty = ModifierCompanion.INSTANCE
        val fillMaxSize = Sizes.FILL_MAX_SIZE
        val rectangle = RectShapes.RECTANGLE
        // The root box fills the screen with the background color. Its children stack from
        // top-start, and later children draw over earlier ones, which the glow, the fade and the
        // floating button rely on.
        val rootModifier = Backgrounds.background(fillMaxSize, backgroundColor, rectangle)
        val topStart = Alignments.TOP_START
        val rootPolicy = Boxes.boxMeasurePolicy(topStart, false)
        val rootKeyHash = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
        val rootLocalMap = composerImpl.currentCompositionLocalMap()
        val rootMaterialized = androidx.compose.ui.b.c(composerImpl, rootModifier)
        val nodeFactory = androidx.compose.ui.node.d.b
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        val setMeasurePolicy = androidx.compose.ui.node.d.g
        NodeUpdater.update(composerImpl, rootPolicy, setMeasurePolicy)
        val setLocalMap = androidx.compose.ui.node.d.f
        NodeUpdater.update(composerImpl, rootLocalMap, setLocalMap)
        val setKeyHash = androidx.compose.ui.node.d.j
        NodeUpdater.update(composerImpl, rootKeyHash, setKeyHash)
        val reuseBlock = androidx.compose.ui.node.d.k
        NodeUpdater.reconcile(composerImpl, reuseBlock)
        val setModifier = androidx.compose.ui.node.d.d
        NodeUpdater.update(composerImpl, rootMaterialized, setModifier)
        val boxScope = BoxScopeImpl.INSTANCE
        // Soft highlight glow along the top edge.
        val topGlowModifier = Sizes.height(Sizes.fillMaxWidth(empty, 1.0f), 60f)
        // The glow fades from highlightColor at 30% alpha down to transparent over its 60 height.
        val glowStart = ColorValue.withAlpha(highlightColor, 0.3f)
        val transparent = ColorValue.TRANSPARENT
        Boxes.emptyBox(
            Backgrounds.brushBackground(
                topGlowModifier,
                Gradients.gradient(listOf(ColorValue(glowStart), ColorValue(transparent))),
                null,
                6
            ),
            composerImpl, 0
        )
        // A 1-high full-width strip in highlightColor is aligned top-center and drawn over the
        // glow.
        Boxes.emptyBox(
            Backgrounds.background(
                Sizes.height(Sizes.fillMaxWidth(boxScope.align(empty, Alignments.TOP_CENTER), 1.0f), 1f),
                highlightColor, rectangle
            ),
            composerImpl, 0
        )
        val edgeSpacing = 16f
        // The column fills the root with a symmetric padding of 16 and 0, so content keeps
        // edgeSpacing from the side edges.
        val columnModifier = Paddings.symmetricPadding(fillMaxSize, edgeSpacing, 0.0f, 2)
        val top = Arrangements.TOP
        val start = Alignments.START
        val columnPolicy = ColumnPolicies.columnMeasurePolicy(top, start, composerImpl, 0)
        val columnKeyHash = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
        val columnLocalMap = composerImpl.currentCompositionLocalMap()
        val columnMaterialized = androidx.compose.ui.b.c(composerImpl, columnModifier)
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        NodeUpdater.update(composerImpl, columnPolicy, setMeasurePolicy)
        NodeUpdater.update(composerImpl, columnLocalMap, setLocalMap)
        NodeUpdates.updateKeyHash(columnKeyHash, composerImpl, setKeyHash, composerImpl, reuseBlock)
        NodeUpdater.update(composerImpl, columnMaterialized, setModifier)
        // actionChanged keeps onAction's pair. It equals 32 only when the composer reported
        // onAction changed, and that condition invalidates all three remembered callbacks below.
        val actionChanged = dirty and 0x70
        val backInvalid = actionChanged == 32
        var onBack = composerImpl.rememberedValue()
        val emptyValue = ComposerValues.EMPTY
        // The callback is rebuilt only on the first run or after onAction changed. Otherwise the
        // same instance goes to the top bar, so the top bar's identity check on onBack reports it
        // unchanged.
        if (backInvalid || onBack === emptyValue) {
            onBack = ActionCallback(14, onAction)
            composerImpl.updateRememberedValue(onBack)
        }
        @Suppress("UNCHECKED_CAST")
        PaywallTopBar(textColor, highlightColor, crownColor, isDarkTheme, onBack as () -> Unit, composerImpl, 0)
        val fullWidth = Sizes.fillMaxWidth(empty, 1.0f)
        val weight: Double = 1.0
        // The weight is fixed at 1.0, so this guard passes. The same check repeats inside the
        // options loop before each card's weight is built.
        if (!(weight > 0.0)) {
            PreconditionErrors.throwIllegalArgument("invalid weight; must be greater than zero")
        }
        // Weight 1 makes this box take the column height left over after the top bar. Only the
        // area below the bar therefore scrolls.
        val weightedModifier = fullWidth.then(WeightElement(1.0f, true))
        val contentPolicy = Boxes.boxMeasurePolicy(topStart, false)
        val contentKeyHash = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
        val contentLocalMap = composerImpl.currentCompositionLocalMap()
        val contentMaterialized = androidx.compose.ui.b.c(composerImpl, weightedModifier)
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        NodeUpdater.update(composerImpl, contentPolicy, setMeasurePolicy)
        NodeUpdater.update(composerImpl, contentLocalMap, setLocalMap)
        NodeUpdates.updateKeyHash(contentKeyHash, composerImpl, setKeyHash, composerImpl, reuseBlock)
        NodeUpdater.update(composerImpl, contentMaterialized, setModifier)
        // The scroll state is remembered, so the scroll position survives recomposition.
        val scrollModifier = Scrolling.verticalScroll(fillMaxSize, Scrolling.rememberScrollState(composerImpl), true)
        val scrollPolicy = ColumnPolicies.columnMeasurePolicy(top, start, composerImpl, 0)
        val scrollKeyHash = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
        val scrollLocalMap = composerImpl.currentCompositionLocalMap()
        val scrollMaterialized = androidx.compose.ui.b.c(composerImpl, scrollModifier)
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        NodeUpdater.update(composerImpl, scrollPolicy, setMeasurePolicy)
        NodeUpdater.update(composerImpl, scrollLocalMap, setLocalMap)
        NodeUpdates.updateKeyHash(scrollKeyHash, composerImpl, setKeyHash, composerImpl, reuseBlock)
        NodeUpdater.update(composerImpl, scrollMaterialized, setModifier)
        Spacers.spacer(composerImpl, Sizes.height(empty, edgeSpacing))
        val headline = StringResources.stringResource(composerImpl, R.string.keep_writing_without_limits)
        val font = AppFonts.FAMILY
        val bold = FontWeights.BOLD
        Texts.text(
            headline, null, textColor, TextUnits.sp(20), null, bold, font, 0L, null, null, 0L, 0, false, 0, 0, null,
            null, composerImpl, 14180352, 0, 261930
        )
        val sectionSpacing = 12f
        Spacers.spacer(composerImpl, Sizes.height(empty, sectionSpacing))
        PremiumBenefits(textColor, composerImpl, 0)
        // The options row uses intrinsic height Max, so it is as tall as its tallest card. Each
        // card's fillMaxHeight stretches it to that height, which keeps cards of different text
        // length equal. Cards are 8 apart.
        val optionsModifier = IntrinsicModifiers.intrinsicHeight(
            LayoutShortcuts.spacedFillMaxWidth(empty, sectionSpacing, composerImpl, empty, 1.0f), IntrinsicSize.Max
        )
        val optionsPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(8f), Alignments.TOP, composerImpl, 6)
        val optionsKeyHash = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
        val optionsLocalMap = composerImpl.currentCompositionLocalMap()
        val optionsMaterialized = androidx.compose.ui.b.c(composerImpl, optionsModifier)
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        NodeUpdater.update(composerImpl, optionsPolicy, setMeasurePolicy)
        NodeUpdater.update(composerImpl, optionsLocalMap, setLocalMap)
        NodeUpdates.updateKeyHash(optionsKeyHash, composerImpl, setKeyHash, composerImpl, reuseBlock)
        NodeUpdater.update(composerImpl, optionsMaterialized, setModifier)
        // The loop's remembered callbacks are matched by call order inside this replace group.
        composerImpl.startReplaceGroup(-17571943)
        val skus = state.skus
        val iterator = skus.iterator()
        // These are declared outside the loop because the purchase button uses them after it.
        var selectedSku: SkuInfo? = null
        var skuConfig: SkuDisplayConfigs? = null
        // selectedSku and skuConfig are read from state before hasNext is tested. Both are
        // therefore assigned even when skus is empty and the loop body never runs.
        while (true) {
            val hasNext = iterator.hasNext()
            selectedSku = state.selectedSku
            skuConfig = state.skuConfig
            if (!hasNext) {
                break
            }
            val info = iterator.next()
            // A display config is looked up only when the state has a skuConfig. Otherwise the
            // card receives null and falls back to store data.
            val displayConfig = if (skuConfig != null) UiExtensions.displayConfigFor(skuConfig, info) else null
            if (!(weight > 0.0)) {
                PreconditionErrors.throwIllegalArgument("invalid weight; must be greater than zero")
            }
            // Every card gets weight 1, so options split the row width evenly after the 8 gaps.
            // For example, with three options on a 328-wide row, each card is (328 − 16) / 3 =
            // 104.
            val optionModifier = Sizes.fillMaxHeight(WeightElement(1.0f, true), 1.0f)
            // With no selection, selectedId is null, so no card with a non-null productId is
            // marked selected.
            val selectedId = selectedSku?.sku?.let { it.details.productId }
            val isSelected = selectedId == info.sku.details.productId
            val hasDiscount = SkuHelper.hasDiscount(skuConfig, info)
            // The click callback is rebuilt when onAction changed or when the SkuInfo at this
            // position is a different instance. This stops a changed list from leaving a callback
            // bound to the item previously in that slot.
            val selectInvalid = (actionChanged == 32) or composerImpl.changedInstance(info)
            var onSelect = composerImpl.rememberedValue()
            if (selectInvalid || onSelect === emptyValue) {
                onSelect = ActionItemCallback(16, onAction, info)
                composerImpl.updateRememberedValue(onSelect)
            }
            @Suppress("UNCHECKED_CAST")
            val onOptionClick = onSelect as () -> Unit
            // Passing 0 as changed makes the card compare everything itself. The whole skus list
            // goes along so the card can compute its discount against the other options.
            SkuOptionCard(
                optionModifier, info, displayConfig, isSelected, hasDiscount, state.skus, cardColor, textColor,
                accentColor, isDarkTheme, onOptionClick, composerImpl, 0
            )
        }
        // These three calls close, in order, the loop's replace group, the options row and the
        // scroll column. The bottom fade that follows is a child of the weighted content box.
        composerImpl.end(false)
        composerImpl.end(true)
        // The 80 of trailing space lets the last card scroll clear of the purchase button, which
        // is 56 high plus its edgeSpacing inset.
        Spacers.spacer(composerImpl, Sizes.height(empty, 80f))
        composerImpl.end(true)
        // Fades the scrolling content into the background above the purchase button.
        val bottomFadeModifier = Sizes.height(
            Sizes.fillMaxWidth(boxScope.align(empty, Alignments.BOTTOM_CENTER), 1.0f), 72f
        )
        val fadeStart = ColorValue.TRANSPARENT
        Boxes.emptyBox(
            Backgrounds.brushBackground(
                bottomFadeModifier,
                Gradients.gradient(listOf(ColorValue(fadeStart), ColorValue(backgroundColor))),
                null,
                6
            ),
            composerImpl, 0
        )
        // This closes the content box and then the padded column, so the purchase button is a
        // direct child of the root box. It can then use BOTTOM_END alignment and float over the
        // content.
        composerImpl.end(true)
        composerImpl.end(true)
        val buttonModifier = Paddings.padding(
            boxScope.align(empty, Alignments.BOTTOM_END), 0.0f, 0.0f, edgeSpacing, edgeSpacing, 3
        )
        // A replace group is used because stringResource runs only when the derived text is blank,
        // so the group's contents differ between the two branches.
        composerImpl.startReplaceGroup(-2143918625)
        // The display config is passed only when both a selection and a skuConfig exist. A blank
        // result falls back to the get_premium string.
        val buttonText = SkuHelper.purchaseButtonText(
            selectedSku,
            if (selectedSku != null && skuConfig != null) UiExtensions.displayConfigFor(skuConfig, selectedSku) else null,
            skus
        )
        val label = if (buttonText.isBlank()) {
            StringResources.stringResource(composerImpl, R.string.get_premium)
        } else {
            buttonText
        }
        composerImpl.end(false)
        // Purchase is enabled only when the state allows it and an option is selected. Otherwise
        // the button is dimmed and its click is disabled.
        val purchaseEnabled = state.canPurchase && selectedSku != null
        val purchaseInvalid = actionChanged == 32
        var onPurchase = composerImpl.rememberedValue()
        if (purchaseInvalid || onPurchase === emptyValue) {
            onPurchase = ActionCallback(15, onAction)
            composerImpl.updateRememberedValue(onPurchase)
        }
        @Suppress("UNCHECKED_CAST")
        PurchaseButton(buttonModifier, label, purchaseEnabled, accentColor, onPurchase as () -> Unit, composerImpl, 0)
        composerImpl.end(true)
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = StateActionRestart(state, onAction, changed, 15)
    }
}

/** Top bar with a back button, the "premium" title and a crown badge. */
fun PaywallTopBar(
    titleColor: Long,
    badgeBackground: Long,
    badgeTint: Long,
    isDarkTheme: Boolean,
    onBack: () -> Unit,
    composer: Composer,
    changed: Int
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-1006935838)
    // All five parameters are compared here. The change results are then forwarded to both
    // CircleIconButton calls so they need not compare again.
    val dirty = changed or (if (composerImpl.changed(titleColor)) 4 else 2) or
        (if (composerImpl.changed(badgeBackground)) 32 else 16) or
        (if (composerImpl.changed(badgeTint)) 256 else 128) or
        (if (composerImpl.changed(isDarkTheme)) 2048 else 1024) or
        (if (composerImpl.changedInstance(onBack)) 16384 else 8192)
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x2493) != 9362)) {
        // The bar is a 48-high full-width row whose children are centered vertically.
        val barModifier = Sizes.height(Sizes.fillMaxWidth(ModifierCompanion.INSTANCE, 1.0f), 48f)
        val centerVertically = Alignments.CENTER_VERTICALLY
        val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.START, centerVertically, composerImpl, 48)
        val keyHash = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
        val localMap = composerImpl.currentCompositionLocalMap()
        val materialized = androidx.compose.ui.b.c(composerImpl, barModifier)
        val nodeFactory = androidx.compose.ui.node.d.b
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        NodeUpdater.update(composerImpl, rowPolicy, androidx.compose.ui.node.d.g)
        NodeUpdater.update(composerImpl, localMap, androidx.compose.ui.node.d.f)
        NodeUpdater.update(composerImpl, keyHash, androidx.compose.ui.node.d.j)
        NodeUpdater.reconcile(composerImpl, androidx.compose.ui.node.d.k)
        NodeUpdater.update(composerImpl, materialized, androidx.compose.ui.node.d.d)
        val buttonSize = 34f
        // The back button's background and tint use the same resources as PaywallScreen's
        // background and text colors, so the circle blends with the screen and only the arrow
        // stands out.
        val backBackground = ColorResources.colorResource(
            composerImpl, if (isDarkTheme) R.color.eerie_black else R.color.white
        )
        val backIcon = R.drawable.ic_arrow_back
        val backTint = ColorResources.colorResource(
            composerImpl,
            if (isDarkTheme) com.android.gmkeyboard.R.color.keyboard_text_primary_dark
            else com.android.gmkeyboard.R.color.keyboard_text_primary
        )
        // The 6 fills size's pair with its unchanged bit. (0xe000 and dirty) copies onBack's pair
        // into onClick's slot, so CircleIconButton skips its own changedInstance check. tint's
        // pair is left empty, so it is compared there.
        CircleIconButton(
            buttonSize, backBackground, backIcon, ColorValue(backTint), onBack, composerImpl,
            (0xe000 and dirty) or 6
        )
        // Two weight-1 spacers share the leftover width equally. Because both buttons are 34 wide,
        // the title lands at the exact center of the bar.
        Spacers.spacer(composerImpl, RowWeights.weight(1.0f))
        val title = StringResources.stringResource(composerImpl, R.string.premium)
        val font = AppFonts.FAMILY
        val bold = FontWeights.BOLD
        Texts.text(
            title, null, titleColor, TextUnits.sp(16), null, bold, font, 0L, null, null, 0L, 0, false, 0, 0, null,
            null, composerImpl, (dirty shl 6 and 0x380) or 0xd86000, 0, 261930
        )
        Spacers.spacer(composerImpl, RowWeights.weight(1.0f))
        // The crown gets a null onClick, so it is not clickable. badgeBackground's pair (0x70)
        // goes straight into background's slot. badgeTint's pair is shifted from bits 7–8 to
        // 10–11, tint's slot. 0x6006 fills size and onClick, so only iconRes is compared.
        CircleIconButton(
            buttonSize, badgeBackground, R.drawable.ic_crown_2, ColorValue(badgeTint), null, composerImpl,
            (dirty and 0x70) or 0x6006 or (dirty shl 3 and 0x1c00)
        )
        composerImpl.end(true)
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = PaywallTopBarRestart(titleColor, badgeBackground, badgeTint, isDarkTheme, onBack, changed)
    }
}

/** One selectable subscription option with its title, price, note and an optional discount badge. */
fun SkuOptionCard(
    modifier: Modifier,
    info: SkuInfo,
    displayConfig: SkuDisplayConfig?,
    isSelected: Boolean,
    showDiscount: Boolean,
    skus: List<SkuInfo>,
    background: Long,
    textColor: Long,
    accentColor: Long,
    isDarkTheme: Boolean,
    onClick: () -> Unit,
    composer: Composer,
    changed: Int
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(528493340)
    // Ten parameters fill three-bit slots from bit 1 up to bit 30. onClick therefore gets its own
    // mask, dirty1.
    val dirty = changed or (if (composerImpl.changed(modifier)) 4 else 2) or
        (if (composerImpl.changedInstance(info)) 32 else 16) or
        (if (composerImpl.changed(displayConfig)) 256 else 128) or
        (if (composerImpl.changed(isSelected)) 2048 else 1024) or
        (if (composerImpl.changed(showDiscount)) 16384 else 8192) or
        (if (composerImpl.changedInstance(skus)) 131072 else 65536) or
        (if (composerImpl.changed(background)) 1048576 else 524288) or
        (if (composerImpl.changed(textColor)) 8388608 else 4194304) or
        (if (composerImpl.changed(accentColor)) 67108864 else 33554432) or
        (if (composerImpl.changed(isDarkTheme)) 536870912 else 268435456)
    val dirty1 = if (composerImpl.changedInstance(onClick)) 4 else 2
    // 306783378 is 0x12492492, the unchanged bits of all ten pairs. The body runs when any pair
    // differs from that pattern, when bit 0 is set, or when dirty1 shows onClick changed.
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x12492493) != 306783378 || (dirty1 and 3) != 2)) {
        // The title comes from the display config. If that is null or blank, it falls back to the
        // store product title, and to "" when that is also null.
        var title = displayConfig?.title() ?: ""
        if (title.isBlank()) {
            title = info.sku.details.title ?: ""
        }
        val price = SkuPriceFormatter.formatPrice(info.sku.details, SkuHelper.pricePeriod(displayConfig, info))
        // The note is trimmed and shown only when non-blank, so a whitespace-only subtitle adds no
        // empty line.
        val note = (displayConfig?.subtitle() ?: "").trim()
        // The discount is computed only when showDiscount is set. A null discount means no badge
        // is emitted.
        val discount = if (showDiscount) SkuHelper.discountPercent(info, skus) else null
        val selectedBackground = ColorResources.colorResource(
            composerImpl,
            if (isDarkTheme) com.android.gmkeyboard.R.color.keyboard_button_primary_dark
            else com.android.gmkeyboard.R.color.keyboard_button_primary
        )
        val topStart = Alignments.TOP_START
        val boxPolicy = Boxes.boxMeasurePolicy(topStart, false)
        val keyHash = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
        val localMap = composerImpl.currentCompositionLocalMap()
        val materialized = androidx.compose.ui.b.c(composerImpl, modifier)
        val nodeFactory = androidx.compose.ui.node.d.b
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        val setMeasurePolicy = androidx.compose.ui.node.d.g
        NodeUpdater.update(composerImpl, boxPolicy, setMeasurePolicy)
        val setLocalMap = androidx.compose.ui.node.d.f
        NodeUpdater.update(composerImpl, localMap, setLocalMap)
        val setKeyHash = androidx.compose.ui.node.d.j
        NodeUpdater.update(composerImpl, keyHash, setKeyHash)
        val reuseBlock = androidx.compose.ui.node.d.k
        NodeUpdater.reconcile(composerImpl, reuseBlock)
        val setModifier = androidx.compose.ui.node.d.d
        NodeUpdater.update(composerImpl, materialized, setModifier)
        val boxScope = BoxScopeImpl.INSTANCE
        val empty = ModifierCompanion.INSTANCE
        val fillModifier = Sizes.fillMaxHeight(Sizes.fillMaxWidth(empty, 1.0f), 1.0f)
        // Leaves room above the card for the discount badge.
        val badgeOffset = 10f
        // Padding is applied before the clip and background, so the 10-high gap stays outside the
        // visible rounded card.
        val paddedModifier = Paddings.padding(fillModifier, 0.0f, badgeOffset, 0.0f, 0.0f, 13)
        val cornerRadius = 24f
        val clippedModifier = Clipping.clip(paddedModifier, Shapes.rounded(cornerRadius))
        val cardColor = if (isSelected) selectedBackground else background
        val rectangle = RectShapes.RECTANGLE
        // A selected card switches to the keyboard_button_primary color for the current theme. It
        // also gets a 2-wide accent border with the same 24 corner radius, chained after the
        // background. Unselected cards get neither.
        val cardModifier = UiExtensions.clickable(
            Backgrounds.background(clippedModifier, cardColor, rectangle).then(
                if (isSelected) Borders.border(empty, 2f, accentColor, Shapes.rounded(cornerRadius)) else empty
            ),
            false, null, onClick, 15
        )
        val innerSpacing = 8f
        val contentModifier = Paddings.horizontalPadding(cardModifier, innerSpacing, 14)
        val centerHorizontally = Alignments.CENTER_HORIZONTALLY
        // The column centers its text both ways inside 8 of horizontal padding applied after the
        // clickable background.
        val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.CENTER, centerHorizontally, composerImpl, 54)
        val columnKeyHash = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
        val columnLocalMap = composerImpl.currentCompositionLocalMap()
        val columnMaterialized = androidx.compose.ui.b.c(composerImpl, contentModifier)
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        NodeUpdater.update(composerImpl, columnPolicy, setMeasurePolicy)
        NodeUpdater.update(composerImpl, columnLocalMap, setLocalMap)
        NodeUpdates.updateKeyHash(columnKeyHash, composerImpl, setKeyHash, composerImpl, reuseBlock)
        NodeUpdater.update(composerImpl, columnMaterialized, setModifier)
        val font = AppFonts.FAMILY
        val medium = FontWeights.MEDIUM
        val smallSize = TextUnits.sp(12)
        // textColor's pair sits at bits 22–23 of dirty. Shifting right by 15 moves it to bits 7–8,
        // the third-argument slot, so all three texts reuse this comparison.
        val textFlags = (dirty shr 15 and 0x380) or 0xd86000
        Texts.text(
            title, null, textColor, smallSize, null, medium, font, 0L, null, null, 0L, 0, false, 1, 0, null, null,
            composerImpl, textFlags, 24576, 245546
        )
        val bold = FontWeights.BOLD
        Texts.text(
            price, null, textColor, TextUnits.sp(16), null, bold, font, 0L, null, null, 0L, 0, false, 1, 0, null, null,
            composerImpl, textFlags, 24576, 245546
        )
        // The two branches open replace groups with different keys, so the composer keeps the
        // with-note and without-note content apart. end(false) closes whichever group was opened.
        if (!note.isBlank()) {
            composerImpl.startReplaceGroup(-1934081826)
            Texts.text(
                note, null, textColor, TextUnits.sp(12), null, medium, font, 0L, null, null, 0L, 0, false, 1, 0, null,
                null, composerImpl, textFlags, 24576, 245546
            )
        } else {
            composerImpl.startReplaceGroup(-1947320438)
        }
        // This closes the note's replace group and then the column, so the badge below is a child
        // of the outer box and draws over the card's top edge.
        composerImpl.end(false)
        composerImpl.end(true)
        // For example, a discount of 20 shows "20% OFF" on an accent pill with corner radius 8,
        // aligned top-center in the 10-high band above the card. Its horizontal padding is applied
        // after the background, so it lies inside the pill.
        if (discount != null) {
            composerImpl.startReplaceGroup(1884940231)
            val badgeModifier = Paddings.horizontalPadding(
                Backgrounds.background(
                    Clipping.clip(boxScope.align(empty, Alignments.TOP_CENTER), Shapes.rounded(innerSpacing)),
                    accentColor, rectangle
                ),
                badgeOffset, 2
            )
            val badgePolicy = Boxes.boxMeasurePolicy(topStart, false)
            val badgeKeyHash = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
            val badgeLocalMap = composerImpl.currentCompositionLocalMap()
            val badgeMaterialized = androidx.compose.ui.b.c(composerImpl, badgeModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.update(composerImpl, badgePolicy, setMeasurePolicy)
            NodeUpdater.update(composerImpl, badgeLocalMap, setLocalMap)
            NodeUpdates.updateKeyHash(badgeKeyHash, composerImpl, setKeyHash, composerImpl, reuseBlock)
            NodeUpdater.update(composerImpl, badgeMaterialized, setModifier)
            Texts.text(
                "$discount% OFF", null, ColorResources.colorResource(composerImpl, R.color.white), TextUnits.sp(14),
                null, bold, font, 0L, null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 14180352, 0, 261930
            )
            composerImpl.end(true)
        } else {
            composerImpl.startReplaceGroup(1871375840)
        }
        // This closes the badge's replace group and then the outer box opened at the start of the
        // body.
        composerImpl.end(false)
        composerImpl.end(true)
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateBlock = SkuOptionCardRestart(
            modifier, info, displayConfig, isSelected, showDiscount, skus, background, textColor, accentColor,
            isDarkTheme, onClick, changed
        )
    }
}
