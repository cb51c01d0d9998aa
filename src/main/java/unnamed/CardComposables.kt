package unnamed

import ai.fenribex.grammargpt.R
import android.content.res.Configuration
import androidx.compose.ui.platform.LocalConfiguration

// Card: a column holding a row (circular image box, spacer, title) and an optional footer image below it.
fun CardContent(
    card: CardItem,
    function: (() -> Unit)?,
    modifier: EmptyModifier,
    iconHeightFraction: Float,
    composer: ComposerHandle,
    changed: Int
) {
    val engine = composer as ComposerEngine
    engine.beginRestartGroup(-1306035563)
    // Bits for card: 4 when it changed, 2 when unchanged.
    val cardChanged = changed or (if (engine.hasChanged(card)) 4 else 2)
    // Bits for function are computed only when the caller left 0x30 unset. 0xd80 marks modifier
    // and iconHeightFraction as static, since the body uses fixed values for both.
    val dirty = (if (changed and 0x30 == 0) cardChanged or (if (engine.hasChangedInstance(function)) 32 else 16) else cardChanged) or 0xd80
    val restartModifier: EmptyModifier
    var restartFraction = iconHeightFraction
    // The body is skipped only when every compared parameter reports unchanged (0x492) and the low
    // bit is clear.
    if (engine.shouldRun(dirty and 1, dirty and 0x493 != 1170)) {
        // The modifier argument is ignored whenever the body runs.
        restartModifier = EmptyModifier.INSTANCE
        val whisperGray = ColorResources.load(engine, R.color.whisper_gray)
        val black = ColorResources.load(engine, R.color.black)
        val fontFamily = AppFonts.primary
        val screenHeight = (engine.readLocal(LocalConfiguration) as Configuration).screenHeightDp.toFloat()
        // The card fills the width and is clipped to 32% rounded corners. The background goes
        // inside the clip, and click handling is added only when function is non-null.
        val roundedCard = ClipModifiers.clip(SizeModifiers.fillMaxWidth(restartModifier, 1.0f), ShapeFactory.roundedPercent(32))
        val rectangle = BasicShapes.rectangle
        val cardModifier = BackgroundModifiers.background(roundedCard, whisperGray, rectangle)
            .then(if (function != null) ClickModifiers.clickable(restartModifier, false, null, function, 15) else restartModifier)
        // 16 is used for card padding, the icon-to-title gap and the gap above the footer.
        val spacing = 16f
        val paddedCard = PaddingModifiers.padding(cardModifier, spacing)

        val columnPolicy = ColumnPolicies.create(Arrangements.columnArrangement, Alignments.columnHorizontal, engine, 0)
        val columnKeyHash = engine.compositeKey.hashCode()
        val columnLocals = engine.currentLocals()
        val columnModifier = androidx.compose.ui.b.c(engine, paddedCard)
        val constructor = androidx.compose.ui.node.d.b
        // Every layout node is created on first composition and reused afterwards. Its policy,
        // locals, key hash and modifier are then updated in that order.
        engine.beginNode()
        if (engine.isInserting) {
            engine.createNode(constructor)
        } else {
            engine.reuseNode()
        }
        val setMeasurePolicy = androidx.compose.ui.node.d.g
        NodeUpdates.update(engine, columnPolicy, setMeasurePolicy)
        val setLocals = androidx.compose.ui.node.d.f
        NodeUpdates.update(engine, columnLocals, setLocals)
        val setKeyHash = androidx.compose.ui.node.d.j
        NodeUpdates.update(engine, columnKeyHash, setKeyHash)
        val applyKeyHash = androidx.compose.ui.node.d.k
        NodeUpdates.invokeOnNode(engine, applyKeyHash)
        val setModifier = androidx.compose.ui.node.d.d
        NodeUpdates.update(engine, columnModifier, setModifier)

        // The row opens while the column is still open, so it becomes the column's child. It
        // closes at the second closeGroup below.
        val rowPolicy = RowPolicies.create(Arrangements.rowArrangement, Alignments.rowVertical, engine, 48)
        val rowKeyHash = engine.compositeKey.hashCode()
        val rowLocals = engine.currentLocals()
        val rowModifier = androidx.compose.ui.b.c(engine, restartModifier)
        engine.beginNode()
        if (engine.isInserting) {
            engine.createNode(constructor)
        } else {
            engine.reuseNode()
        }
        NodeUpdates.update(engine, rowPolicy, setMeasurePolicy)
        NodeUpdates.update(engine, rowLocals, setLocals)
        NodeKeyUpdates.setCompositeKeyHash(rowKeyHash, engine, setKeyHash, engine, applyKeyHash)
        NodeUpdates.update(engine, rowModifier, setModifier)

        // A 24-size black circle whose image fills 66% of it.
        val imageBoxModifier = BackgroundModifiers.background(
            ClipModifiers.clip(SizeModifiers.size(restartModifier, 24f), ShapeFactory.circle),
            black,
            rectangle
        )
        val boxPolicy = BoxPolicies.create(Alignments.boxContent, false)
        val boxKeyHash = engine.compositeKey.hashCode()
        val boxLocals = engine.currentLocals()
        val boxModifier = androidx.compose.ui.b.c(engine, imageBoxModifier)
        engine.beginNode()
        if (engine.isInserting) {
            engine.createNode(constructor)
        } else {
            engine.reuseNode()
        }
        NodeUpdates.update(engine, boxPolicy, setMeasurePolicy)
        NodeUpdates.update(engine, boxLocals, setLocals)
        NodeKeyUpdates.setCompositeKeyHash(boxKeyHash, engine, setKeyHash, engine, applyKeyHash)
        NodeUpdates.update(engine, boxModifier, setModifier)

        val painter = PainterResources.load(card.imageRes, engine, 0)
        val imageScale = ContentScales.imageScale
        val imageModifier = SizeModifiers.fillMaxSize(restartModifier, 0.66f)
        val painterStable = androidx.compose.ui.graphics.painter.a.`$stable`
        ImageComposables.image(painter, null, imageModifier, null, imageScale, 0.0f, null, engine, painterStable or 0x61b0, 104)
        engine.closeGroup(true)

        Spacers.spacer(engine, SizeModifiers.width(restartModifier, spacing))
        val title = StringResources.load(engine, card.titleRes)
        val titleWeight = TextWeights.title
        TextComposables.text(
            title, null, black, FontSizes.sp(16), null, titleWeight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, engine, 14180352, 0, 261930
        )
        engine.closeGroup(true)

        val footerImageRes = card.footerImageRes
        if (footerImageRes != null) {
            // Each branch uses its own group key, so switching between footer and no footer
            // replaces the group instead of mismatching slots.
            engine.beginReplaceGroup(-1051229036)
            Spacers.spacer(engine, SizeModifiers.height(restartModifier, spacing))
            val footerPainter = PainterResources.load(footerImageRes, engine, 0)
            val footerScale = ContentScales.footerScale
            val footerAlignment = Alignments.footerHorizontal
            ImageComposables.image(
                footerPainter,
                null,
                SizeModifiers.height(HorizontalAlignModifier(footerAlignment), screenHeight * 0.16f),
                null,
                footerScale,
                0.0f,
                null,
                engine,
                painterStable or 0x6030,
                104
            )
        } else {
            engine.beginReplaceGroup(-1054429321)
        }
        engine.closeGroup(false)
        engine.closeGroup(true)
        // The restart lambda receives 0.16f, not the passed fraction.
        restartFraction = 0.16f
    } else {
        engine.skipRemaining()
        restartModifier = modifier
    }
    // The restart block reruns this function with the same arguments when only this scope is
    // invalidated.
    val scope = engine.endRestartGroup()
    if (scope != null) {
        scope.restartBlock = CardContentRestart(card, function, restartModifier, restartFraction, changed)
    }
}
