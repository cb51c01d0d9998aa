/*
 * Emits one of two Compose screens each time it is invoked with a composer and changed flags, and
 * the screen is fixed by which constructor built the object. The HighlightStyle constructor sets
 * switchIndex 0, the ReportDetails constructor sets 1, and invoke treats any non-zero value as the
 * detail screen. data and context are stored untyped and cast back per branch, so each
 * constructor's argument types must match its branch. Layout nodes are opened, set up and closed
 * by hand in a fixed order. Every click reaches onDismiss wrapped in a ReportAction or
 * DetailAction with its own integer code.
 */
package unnamed

import ai.fenribex.grammargpt.R
import android.content.Context

import kotlin.Unit

class ReportContentLambda : (Any?, Any?) -> Unit {
    val switchIndex: Int
    /**
     * Holds a HighlightStyle for branch 0 and a ReportDetails for branch 1. invoke casts it
     * without checking, so a mismatch throws ClassCastException.
     */
    val data: Any?
    val onDismiss: Function1<*, *>
    /**
     * Holds a Context in branch 0, used to resolve the unlock button color. Holds a
     * ScrollConnection in branch 1, attached to the detail list for nested scrolling.
     */
    val context: Any?
    val textColor: Long
    val fontFamily: FontFamilyHolder
    /**
     * Colors the step text in the teaser and tints the close icon in the detail view.
     */
    val subtitleColor: Long
    /**
     * Given to the delete button in the teaser and passed to DetailListContent in the detail view.
     */
    val accentColor: Long

    constructor(
        data: ReportDetails,
        onDismiss: Function1<*, *>,
        context: ScrollConnection,
        textColor: Long,
        fontFamily: FontFamilyHolder,
        subtitleColor: Long,
        accentColor: Long,
    ) {
        this.switchIndex = 1
        this.data = data
        this.onDismiss = onDismiss
        this.context = context
        this.textColor = textColor
        this.fontFamily = fontFamily
        this.subtitleColor = subtitleColor
        this.accentColor = accentColor
    }

    constructor(
        data: HighlightStyle,
        textColor: Long,
        fontFamily: FontFamilyHolder,
        subtitleColor: Long,
        context: Context,
        onDismiss: Function1<*, *>,
        accentColor: Long,
    ) {
        this.switchIndex = 0
        this.data = data
        this.textColor = textColor
        this.fontFamily = fontFamily
        this.subtitleColor = subtitleColor
        this.context = context
        this.onDismiss = onDismiss
        this.accentColor = accentColor
    }

    /**
     * composition carries the changed flags. Each branch runs its body only when shouldExecute
     * approves, given bit 0 and whether the low two bits differ from 2; otherwise the group is
     * skipped. For example, flags 2 give (2 and 3) = 2, so shouldRun is false, while flags 3 make
     * it true.
     */
    override fun invoke(composer: Any?, composition: Any?) {
        // Sentinel that rememberedValue returns for an empty slot. Every remember block below
        // compares against it by identity and stores a fresh value on a match.
        val empty = ComposerConstants.empty
        val base = EmptyModifier.instance
        when (switchIndex) {
            // Report teaser: icon, highlighted title, texts and the two action buttons
            0 -> {
                val c = composer as UiComposer
                val changedFlags = composition as Int
                val shouldRun = (changedFlags and 3) != 2
                val impl = c as UiComposerImpl
                if (impl.shouldExecute(changedFlags and 1, shouldRun)) {
                    val fullWidth = SizeModifiers.fillWidth(base, 1.0f)
                    val horizontalPadding = 24f
                    // Full width, with 24 of horizontal padding and none vertically. The same 24
                    // is reused as a spacer height further down.
                    val modifier = PaddingModifiers.symmetric(fullWidth, horizontalPadding, 0.0f, 2)
                    val columnPolicy = ColumnPolicies.measurePolicy(Arrangements.top, Alignments.centerHorizontally, c, 48)
                    val keyHash = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentLocalMap()
                    val materialized = androidx.compose.ui.b.c(c, modifier)
                    val nodeFactory = androidx.compose.ui.node.d.b
                    // Opens the column node: it is created on first composition and reused
                    // afterwards. Its measure policy, locals, key hash and modifier are then set
                    // in this order. The node stays open for its children and is closed by the
                    // last end(true) of this branch.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    val setPolicy = androidx.compose.ui.node.d.g
                    NodeUpdater.set(c, columnPolicy, setPolicy)
                    val setLocals = androidx.compose.ui.node.d.f
                    NodeUpdater.set(c, localMap, setLocals)
                    val setKeyHash = androidx.compose.ui.node.d.j
                    NodeUpdater.set(c, keyHash, setKeyHash)
                    val applyUpdate = androidx.compose.ui.node.d.k
                    NodeUpdater.update(c, applyUpdate)
                    val setModifier = androidx.compose.ui.node.d.d
                    NodeUpdater.set(c, materialized, setModifier)
                    val spacing = 16f
                    SpacerComposable.spacer(c, SizeModifiers.height(base, spacing))
                    // A 160-square illustration, scaled to fit.
                    val reportIcon = PainterResources.load(R.drawable.ic_ai_report, c, 0)
                    val fitScale = ContentScales.fit
                    ImageComposables.image(
                        reportIcon,
                        null,
                        SizeModifiers.size(base, 160f),
                        null,
                        fitScale,
                        0.0f,
                        null,
                        c,
                        androidx.compose.ui.graphics.painter.a.`$stable` or 0x61b0,
                        104
                    )
                    SpacerComposable.spacer(c, SizeModifiers.height(base, horizontalPadding))
                    // Replace group around building the title. Each path below closes it with
                    // end(false), so every path must end it exactly once.
                    impl.startReplaceGroup(1807906831)
                    val c2 = ResourceStrings.get(impl, R.string.your_ai_report_is_almost_ready)
                    val c3 = ResourceStrings.get(impl, R.string.ai_report)
                    // Worked case: a 30-character title with the phrase at index 5 and length 9
                    // yields spans 0 to 5, 5 to 14 (styled) and 14 to 30.
                    val index = c2.indexOf(c3)
                    val highlightStart: Int? = if (index < 0) null else index
                    // Highlight the "AI report" part of the title when it is found
                    val spec: StyledText
                    if (highlightStart != null) {
                        val highlightEnd = c3.length + highlightStart
                        val builder = StyledTextBuilder()
                        // Each pushStyle index is popped in finally, so the style stack stays
                        // balanced even if append throws.
                        val firstStyle = builder.pushStyle(
                            TextSpanStyle(
                                textColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                                null, null, 65534
                            )
                        )
                        try {
                            builder.append(c2.substring(0, highlightStart))
                        } finally {
                            builder.pop(firstStyle)
                        }
                        // The phrase takes its style from the HighlightStyle in data.
                        val highlightStyle = builder.pushStyle(TextSpanStyle(data as HighlightStyle))
                        try {
                            builder.append(c3)
                        } finally {
                            builder.pop(highlightStyle)
                        }
                        val lastStyle = builder.pushStyle(
                            TextSpanStyle(
                                textColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                                null, null, 65534
                            )
                        )
                        try {
                            builder.append(c2.substring(highlightEnd))
                        } finally {
                            builder.pop(lastStyle)
                        }
                        spec = builder.toStyledText()
                        impl.end(false)
                    } else {
                        // The phrase is absent, so the title is shown without any span.
                        spec = StyledText(c2)
                        impl.end(false)
                    }
                    val bold = FontWeights.emphasized
                    // The title is 32sp on a 38sp line, in the emphasized weight.
                    val titleSize = TextUnits.sp(32)
                    val titleLineHeight = TextUnits.sp(38)
                    val titleAlign = TextAlignment(3)
                    TextComposables.annotatedText(
                        spec,
                        null,
                        0L,
                        titleSize,
                        bold,
                        fontFamily,
                        0L,
                        titleAlign,
                        titleLineHeight,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        null,
                        c,
                        14180352,
                        48,
                        521006
                    )
                    SpacerComposable.spacer(c, SizeModifiers.height(base, spacing))
                    val stepText = ResourceStrings.get(c, R.string.just_one_step_away)
                    val regular = FontWeights.standard
                    // The step and unlock texts are both 16sp on 22sp lines. The step text uses
                    // subtitleColor and the regular weight; the unlock text uses textColor and the
                    // emphasized weight.
                    val stepSize = TextUnits.sp(16)
                    val stepLineHeight = TextUnits.sp(22)
                    val stepAlign = TextAlignment(3)
                    TextComposables.plainText(
                        stepText, null, subtitleColor, stepSize, null, regular, fontFamily, 0L, null, stepAlign,
                        stepLineHeight, 0, false, 0, 0, null, null, c, 14180352, 48, 258858
                    )
                    SpacerComposable.spacer(c, SizeModifiers.height(base, spacing))
                    val unlockText = ResourceStrings.get(c, R.string.unlock_your_full_ai_analysis)
                    val unlockSize = TextUnits.sp(16)
                    val unlockLineHeight = TextUnits.sp(22)
                    TextComposables.plainText(
                        unlockText, null, textColor, unlockSize, null, bold, fontFamily, 0L, null, TextAlignment(3),
                        unlockLineHeight, 0, false, 0, 0, null, null, c, 14180352, 48, 258858
                    )
                    SpacerComposable.spacer(c, SizeModifiers.height(base, 32f))
                    val zomp = R.color.zomp
                    // Valid only in branch 0, where context holds a Context. The zomp color
                    // becomes the unlock button's color.
                    val unlockColor = ColorValues.fromArgb(ContextColorHelper.getColor(context as Context, zomp))
                    val deleteLabel = ResourceStrings.get(c, R.string.delete_my_result)
                    val unlockLabel = ResourceStrings.get(c, R.string.unlock_now)
                    // Remembered values are read by position, so these remember blocks must keep
                    // the same order on every recomposition: the shared button size, the two
                    // measured flags, then the size sync action.
                    var sizeState = impl.rememberedValue()
                    if (sizeState === empty) {
                        sizeState = androidx.compose.runtime.g.i(MeasuredSize(ReportButtons.initialSize))
                        impl.updateRememberedValue(sizeState)
                    }
                    val buttonSize = sizeState as MutableValueState
                    var firstState = impl.rememberedValue()
                    if (firstState === empty) {
                        firstState = androidx.compose.runtime.g.i(java.lang.Boolean.FALSE)
                        impl.updateRememberedValue(firstState)
                    }
                    val firstMeasured = firstState as MutableValueState
                    var secondState = impl.rememberedValue()
                    if (secondState === empty) {
                        secondState = androidx.compose.runtime.g.i(java.lang.Boolean.FALSE)
                        impl.updateRememberedValue(secondState)
                    }
                    val secondMeasured = secondState as MutableValueState
                    // True only after both buttons have run their MarkMeasured callback. Both
                    // buttons receive this value.
                    val bothMeasured = (firstMeasured.value as Boolean) && (secondMeasured.value as Boolean)
                    var syncAction = impl.rememberedValue()
                    if (syncAction === empty) {
                        // Remembered once with no key, and holds the size state and both flags.
                        // Both buttons get it as onMeasured.
                        syncAction = ButtonSizeSync(buttonSize, firstMeasured, secondMeasured, 0)
                        impl.updateRememberedValue(syncAction)
                    }
                    val onMeasured = syncAction as Function0<*>
                    // Full-width row with 40 as its last padding value. The two buttons are spaced
                    // 8 apart and share the row by weight 1 each.
                    val rowModifier = PaddingModifiers.sides(SizeModifiers.fillWidth(base, 1.0f), 0.0f, 0.0f, 0.0f, 40f, 7)
                    val rowPolicy = RowPolicies.measurePolicy(Arrangements.spacedBy(8f), Alignments.centerVertically, c, 6)
                    val rowKeyHash = impl.compoundKeyHash.hashCode()
                    val rowLocalMap = impl.currentLocalMap()
                    val rowMaterialized = androidx.compose.ui.b.c(c, rowModifier)
                    // Opens the row node the same way as the column. NodeHashUpdater.apply takes
                    // the place of the separate key-hash set and update calls, and the first of
                    // the two end(true) calls below closes this node.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    NodeUpdater.set(c, rowPolicy, setPolicy)
                    NodeUpdater.set(c, rowLocalMap, setLocals)
                    NodeHashUpdater.apply(rowKeyHash, c, setKeyHash, c, applyUpdate)
                    NodeUpdater.set(c, rowMaterialized, setModifier)
                    // changed(onDismiss) rebuilds the action when the callback changes; otherwise
                    // the remembered one is reused. Code 16 is used here for delete and 17 below
                    // for unlock, and both wrap the same onDismiss.
                    val deleteChanged = impl.changed(onDismiss)
                    var deleteAction = impl.rememberedValue()
                    if (deleteChanged || deleteAction === empty) {
                        deleteAction = ReportAction(16, onDismiss)
                        impl.updateRememberedValue(deleteAction)
                    }
                    val onDelete = deleteAction as Function0<*>
                    // Both buttons read the same packed size from the shared state.
                    val deleteSize = (buttonSize.value as MeasuredSize).packed
                    var markFirst = impl.rememberedValue()
                    if (markFirst === empty) {
                        markFirst = MarkMeasured(firstMeasured, 0)
                        impl.updateRememberedValue(markFirst)
                    }
                    val onFirstMeasured = markFirst as Function0<*>
                    val deleteWeight = RowWeights.weight(1.0f)
                    ReportButtons.actionButton(
                        deleteLabel, onDelete, accentColor, textColor, regular, fontFamily, deleteSize, bothMeasured,
                        onFirstMeasured, onMeasured, deleteWeight, c, 906190848
                    )
                    // The unlock button gets unlockColor, white and the emphasized weight, where
                    // the delete button gets accentColor, textColor and the regular weight.
                    val unlockChanged = impl.changed(onDismiss)
                    var unlockAction = impl.rememberedValue()
                    if (unlockChanged || unlockAction === empty) {
                        unlockAction = ReportAction(17, onDismiss)
                        impl.updateRememberedValue(unlockAction)
                    }
                    val onUnlock = unlockAction as Function0<*>
                    val white = ColorConstants.white
                    val unlockButtonSize = (buttonSize.value as MeasuredSize).packed
                    var markSecond = impl.rememberedValue()
                    if (markSecond === empty) {
                        markSecond = MarkMeasured(secondMeasured, 1)
                        impl.updateRememberedValue(markSecond)
                    }
                    ReportButtons.actionButton(
                        unlockLabel, onUnlock, unlockColor, white, bold, fontFamily, unlockButtonSize, bothMeasured,
                        markSecond as Function0<*>, onMeasured, RowWeights.weight(1.0f), c, 906193920
                    )
                    // Closes the row first, then the column.
                    impl.end(true)
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }

            // Detail screen: title row with close button, header and the result list
            else -> {
                val c = composer as UiComposer
                val changedFlags = composition as Int
                val shouldRun = (changedFlags and 3) != 2
                val skipFlag = changedFlags and 1
                val impl = c as UiComposerImpl
                if (impl.shouldExecute(skipFlag, shouldRun)) {
                    // Full width and 0.9 of the available height, with 16 of horizontal padding
                    // and 16 on one more side.
                    val filled = SizeModifiers.fillHeight(SizeModifiers.fillWidth(base, 1.0f), 0.9f)
                    val padding = 16f
                    val modifier = PaddingModifiers.sides(
                        PaddingModifiers.symmetric(filled, padding, 0.0f, 2), 0.0f, 0.0f, 0.0f, padding, 7
                    )
                    val top = Arrangements.top
                    val columnPolicy = ColumnPolicies.measurePolicy(top, Alignments.start, c, 0)
                    val keyHash = impl.compoundKeyHash.hashCode()
                    val localMap = impl.currentLocalMap()
                    val materialized = androidx.compose.ui.b.c(c, modifier)
                    val nodeFactory = androidx.compose.ui.node.d.b
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    val setPolicy = androidx.compose.ui.node.d.g
                    NodeUpdater.set(c, columnPolicy, setPolicy)
                    val setLocals = androidx.compose.ui.node.d.f
                    NodeUpdater.set(c, localMap, setLocals)
                    val setKeyHash = androidx.compose.ui.node.d.j
                    NodeUpdater.set(c, keyHash, setKeyHash)
                    val applyUpdate = androidx.compose.ui.node.d.k
                    NodeUpdater.update(c, applyUpdate)
                    val setModifier = androidx.compose.ui.node.d.d
                    NodeUpdater.set(c, materialized, setModifier)
                    // Header box: the title sits at center-start and the close icon at center-end
                    // of this box. The end(true) after the icon closes it.
                    val headerModifier = PaddingModifiers.sides(SizeModifiers.fillWidth(base, 1.0f), 0.0f, padding, 0.0f, 0.0f, 13)
                    val boxPolicy = BoxPolicies.measurePolicy(Alignments.topStart, false)
                    val boxKeyHash = impl.compoundKeyHash.hashCode()
                    val boxLocalMap = impl.currentLocalMap()
                    val boxMaterialized = androidx.compose.ui.b.c(c, headerModifier)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    NodeUpdater.set(c, boxPolicy, setPolicy)
                    NodeUpdater.set(c, boxLocalMap, setLocals)
                    NodeHashUpdater.apply(boxKeyHash, c, setKeyHash, c, applyUpdate)
                    NodeUpdater.set(c, boxMaterialized, setModifier)
                    val boxScope = BoxScopeHelper.instance
                    val detailTitle = ResourceStrings.get(c, R.string.detail)
                    val bold = FontWeights.emphasized
                    val titleSize = TextUnits.sp(16)
                    val titleModifier = boxScope.align(base, Alignments.centerStart)
                    val titleAlign = TextAlignment(3)

                    TextComposables.plainText(
                        detailTitle,
                        titleModifier,
                        textColor,
                        titleSize,
                        null,
                        bold,
                        fontFamily,
                        0L,
                        null,
                        titleAlign,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        c,
                        14180352,
                        0,
                        260904
                    )

                    val closeIcon = PainterResources.load(R.drawable.ic_close_white, c, 0)
                    // The close icon is tinted with subtitleColor and drawn at size 30 with a
                    // ripple click.
                    val tint = TintFilter(subtitleColor, 5)
                    val fitScale = ContentScales.fit
                    val closeAligned = boxScope.align(base, Alignments.centerEnd)
                    val closeSize = 30f
                    val closeModifier = SizeModifiers.size(closeAligned, closeSize)
                    // Code 12 goes to the close icon and code 13 to DetailHeader. Each action is
                    // rebuilt only when onDismiss changes.
                    val closeChanged = impl.changed(onDismiss)
                    var closeAction = impl.rememberedValue()
                    if (closeChanged || closeAction === empty) {
                        closeAction = DetailAction(12, onDismiss)
                        impl.updateRememberedValue(closeAction)
                    }
                    ImageComposables.image(
                        closeIcon,
                        null,
                        ClickableModifiers.rippleClickable(closeModifier, false, closeSize, closeAction as Function0<*>, c, 1),
                        null,
                        fitScale,
                        0.0f,
                        tint,
                        c,
                        androidx.compose.ui.graphics.painter.a.`$stable` or 0x6030,
                        40
                    )
                    impl.end(true)
                    SpacerComposable.spacer(c, SizeModifiers.height(base, 32f))
                    // This cast holds because only the ReportDetails constructor gives a non-zero
                    // switchIndex.
                    val fo = data as ReportDetails
                    val timestamp = fo.timestamp
                    val headerChanged = impl.changed(onDismiss)
                    var headerAction = impl.rememberedValue()
                    if (headerChanged || headerAction === empty) {
                        headerAction = DetailAction(13, onDismiss)
                        impl.updateRememberedValue(headerAction)
                    }
                    DetailHeader.show(
                        timestamp,
                        headerAction as Function0<*>,
                        null,
                        c,
                        0
                    )
                    val listBase = SizeModifiers.fillWidth(base, 1.0f)
                    if (!(1.0f > 0.0)) {
                        Checks.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    // Weight 1 with fill lets the list take the remaining column height. The
                    // ScrollConnection held in context is attached for nested scrolling.
                    val listModifier = androidx.compose.ui.input.nestedscroll.c.a(
                        listBase.then(WeightElement(1.0f, true)),
                        context as ScrollConnection,
                        null
                    )
                    val contentPadding = PaddingModifiers.values(0.0f, 0.0f, 0.0f, 8f, 7)
                    // Keyed by the ReportDetails instance only; accentColor is captured when the
                    // content is built.
                    val detailsChanged = impl.changedInstance(fo)
                    var listContent = impl.rememberedValue()
                    if (detailsChanged || listContent === empty) {
                        listContent = DetailListContent(fo, accentColor, 2)
                        impl.updateRememberedValue(listContent)
                    }
                    // A lazy column with top arrangement and 8 of content padding on one side.
                    LazyListComposable.lazyColumn(
                        listModifier, null, contentPadding, top, null, null, false, null,
                        listContent as Function1<*, *>, c, 24960, 490
                    )
                    // Closes the outer column.
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
