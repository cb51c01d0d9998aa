/*
 * Builds the subscription screen inside padding supplied by the caller. A vertically scrolling
 * column holds a top bar, a title, a benefits block, a list of plan items, a row of policies and
 * terms links, a subscription-term text and an embedded Android view. Each layout node is emitted
 * through ComposerImpl in a fixed order: open a reusable node, create or reuse it, write its
 * measure policy, locals, key hash, attach callback and modifier, emit its children, then close it
 * with end(true). Data comes from state, user actions leave only through the constructor
 * callbacks, and every plan item receives one shared height value.
 */
package unnamed

import ai.fenribex.grammargpt.R
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.viewinterop.AndroidView
import co.solvaza.library.objects.SkuInfo

class SubscriptionScreenContent(
    private val state: SubscriptionScreenState,
    private val onHeaderFirstAction: () -> Unit,
    private val onHeaderSecondAction: () -> Unit,
    private val onAndroidViewAction: () -> Unit,
    private val onPlanSelected: (SkuInfo) -> Unit,
    private val onPoliciesClick: () -> Unit,
    private val onTermsClick: () -> Unit
) : (ComposeContent, Composer, Int) -> Unit {

    /**
     * changed is a bitmask. When neither value 2 nor value 4 is set, the composer is asked whether
     * innerPadding changed, and 4 (changed) or 2 (same) is ORed in. A masked value (changed and
     * 0x13) of 18 means value 16 and value 2 are set and value 1 is clear, which lets
     * shouldExecute skip the body. For example, changed 18 may skip, while changed 4 always runs.
     */
    override fun invoke(innerPadding: ComposeContent, composer: Composer, changed: Int) {
        var changed = changed
        if ((changed and 6) == 0) {
            changed = changed or if ((composer as ComposerImpl).changed(innerPadding)) 4 else 2
        }
        val changed2 = changed
        val shouldExecute: Boolean = (changed2 and 0x13) != 18
        val flags: Int = changed2 and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(flags, shouldExecute)) {
            val modifier = ModifierCompanion
            // Padding, then insets padding, then scrolling are chained in that order onto the
            // full-size modifier.
            val paddedModifier = PaddingKt.padding(SizeModifiers.fullSize, innerPadding)
            val insetViews = InsetsHolder.views
            val insetsHolder = InsetsHolderProvider.current(composer)
            val insetSides = InsetSides.horizontal or 0x10
            val scrollModifier = ScrollModifiers.scroll(
                InsetsModifiers.insetsPadding(paddedModifier, LimitedInsets(insetsHolder.insets, insetSides)),
                ScrollModifiers.rememberScroll(composer),
                true
            )
            val columnAlignment = Alignments.columnHorizontal
            val columnPolicy = ColumnPolicies.measurePolicy(Arrangements.columnVertical, columnAlignment, composer, 48)
            // The key hash and current locals are captured here and written into the node below,
            // together with the policy and the materialized modifier.
            val keyHash = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
            val localMap = composerImpl.currentLocalMap()
            val materialized = materializeModifier(composer, scrollModifier)
            val nodeFactory = ComposeUiNode.Constructor
            // Opens the outer column, which stays open for every child below and is closed by the
            // end(true) after AndroidView. createNode runs only while the composer is inserting;
            // otherwise the existing node is reused.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            NodeUpdater.set(composer, columnPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            NodeUpdater.set(composer, localMap, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            NodeUpdater.set(composer, keyHash, setKeyHash)
            val onAttach = ComposeUiNode.ApplyOnDeferredAttach
            NodeUpdater.initialize(composer, onAttach)
            val setModifier = ComposeUiNode.SetModifier
            NodeUpdater.set(composer, materialized, setModifier)
            val screenState = this.state
            val purchaseState = screenState.purchaseState
            // The first argument is false only when purchaseState exists and its currentValue() is
            // false; a null purchaseState gives true.
            SubscriptionComposables.TopBar(
                !(if (purchaseState != null) purchaseState.currentValue() == false else false),
                onHeaderFirstAction,
                this.onHeaderSecondAction,
                composer,
                0
            )
            val title = PaintSpecFactory.stringResource(composer, R.string.in_unlock_exclusive_features)
            val titleColor = ColorResources.colorResource(composer, R.color.black)
            val titleSize = LongHolder.sp(32)
            val titleWeight = FontWeight.titleWeight
            val titleLineHeight = LongHolder.sp(38)
            val fullWidth = SizeModifiers.fillWidth(modifier, 1.0f)
            val sidePadding = 24f
            // The title gets 24 horizontal padding, then 32 top padding from the paddingEach call.
            val titleModifier = PaddingKt.paddingSymmetric(fullWidth, sidePadding, 0.0f, 2)
            val sectionSpacing = 32f
            TextComposable.Text(
                title, PaddingKt.paddingEach(
                    titleModifier,
                    0.0f,
                    sectionSpacing,
                    0.0f,
                    0.0f,
                    13
                ), titleColor, titleSize, null, titleWeight, null, 0L, null, FontFamilyHolder2(3),
                titleLineHeight, 0, false, 0, 0, null, null, composer, 1597488, 48,
                258984
            )
            // The benefits block gets 24 top padding, then 48 horizontal padding.
            SubscriptionComposables.Benefits(
                PaddingKt.paddingSymmetric(PaddingKt.paddingEach(modifier, 0.0f, sidePadding, 0.0f, 0.0f, 13), 48f, 0.0f, 2),
                composer,
                6
            )
            // Remembered once at this slot as an int state starting at 0. The same instance is
            // wrapped by every plan item's callback. Its value is read and converted to Dp through
            // LocalDensity on each pass, so a change to it recomposes this content with a new
            // itemHeightDp, and until something stores a value all items get 0 Dp.
            var heightState = composerImpl.rememberedValue()
            val empty = ComposerEmpty.empty
            if (heightState == empty) {
                heightState = mutableIntStateOf(0)
                composerImpl.updateRememberedValue(heightState)
            }
            val itemHeight = heightState as MutableIntState
            val itemHeightDp = (composerImpl.consume(LocalDensity) as Density).toDp(itemHeight.intValue())
            // The plan list spans the full width with 30 horizontal and 32 top padding, and its
            // children are spaced 12 apart.
            val listModifier = PaddingKt.paddingEach(
                PaddingKt.paddingSymmetric(SizeModifiers.fillWidth(modifier, 1.0f), 30f, 0.0f, 2),
                0.0f,
                sectionSpacing,
                0.0f,
                0.0f,
                13
            )
            val listPolicy = ColumnPolicies.measurePolicy(Arrangements.spacedBy(12f), Alignments.listHorizontal, composer, 6)
            val listKeyHash = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
            val listLocalMap = composerImpl.currentLocalMap()
            val listMaterialized = materializeModifier(composer, listModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composer, listPolicy, setMeasurePolicy)
            NodeUpdater.set(composer, listLocalMap, setLocals)
            // Performs the same node writes as the outer column, with the key hash and the attach
            // callback set in one helper call.
            NodeSetup.setKeyHashAndInit(listKeyHash, composer, setKeyHash, composer, onAttach)
            NodeUpdater.set(composer, listMaterialized, setModifier)
            // The loop runs inside a replace group, which must be closed with end(false) before
            // end(true) closes the list node.
            composerImpl.startReplaceGroup(1247642334)
            var index = 0
            // Items are matched to their remembered slots by position. The index starts at 0, and
            // an item is selected when its index equals state.selectedIndex, so a selectedIndex
            // outside the list selects none. With empty skus the list node is emitted with no
            // children.
            for (item in screenState.skus) {
                val nextIndex = index + 1
                val info = item as SkuInfo
                val isSelected = index == screenState.selectedIndex
                // Each item's height callback is created on its first composition and never
                // rebuilt, and it always wraps the shared itemHeight.
                var heightCallback = composerImpl.rememberedValue()
                if (heightCallback == empty) {
                    heightCallback = IntStateUpdater(itemHeight, 3)
                    composerImpl.updateRememberedValue(heightCallback)
                }
                val onMeasured = heightCallback as (Any) -> Unit
                val selectCallback = this.onPlanSelected
                // The click callback is rebuilt when onPlanSelected or this item's index changes.
                // Boolean or does not short-circuit, so both comparisons are recorded on every
                // pass.
                val callbackChanged = composerImpl.changed(selectCallback) or composerImpl.changedInt(index)
                var clickCallback = composerImpl.rememberedValue()
                if (callbackChanged || clickCallback == empty) {
                    clickCallback = IndexedCallback(index, 0, selectCallback)
                    composerImpl.updateRememberedValue(clickCallback)
                }
                val onClick = clickCallback as () -> Unit
                // Besides its own SkuInfo and selection flag, every item receives the whole skus
                // list, purchaseState and the shared height in Dp.
                SubscriptionComposables.PlanItem(
                    info,
                    screenState.skus,
                    screenState.purchaseState,
                    isSelected,
                    itemHeightDp,
                    onMeasured,
                    onClick,
                    composer,
                    196608
                )
                index = nextIndex
            }
            composerImpl.end(false)
            composerImpl.end(true)
            // The links row spans the full width with 32 horizontal and 32 top padding, and is
            // closed by the end(true) after the terms text.
            val linksModifier = PaddingKt.paddingEach(
                PaddingKt.paddingSymmetric(SizeModifiers.fillWidth(modifier, 1.0f), sectionSpacing, 0.0f, 2),
                0.0f,
                sectionSpacing,
                0.0f,
                0.0f,
                13
            )
            val rowPolicy = RowPolicies.measurePolicy(Arrangements.rowHorizontal, Alignments.rowVertical, composer, 54)
            val rowKeyHash = java.lang.Long.hashCode(composerImpl.compoundKeyHash)
            val rowLocalMap = composerImpl.currentLocalMap()
            val rowMaterialized = materializeModifier(composer, linksModifier)
            val rowNodeFactory = ComposeUiNode.Constructor
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(rowNodeFactory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
            NodeUpdater.set(composer, rowLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            NodeUpdater.set(composer, rowKeyHash, ComposeUiNode.SetCompositeKeyHash)
            NodeUpdater.initialize(composer, ComposeUiNode.ApplyOnDeferredAttach)
            NodeUpdater.set(composer, rowMaterialized, ComposeUiNode.SetModifier)
            val policiesText = PaintSpecFactory.stringResource(composer, R.string.in_policies)
            val policiesColor = ColorResources.colorResource(composer, R.color.black_60)
            val policiesSize = LongHolder.sp(16)
            // The policies and terms texts share color black_60 and size 16 sp; each one is
            // clickable and calls only its own callback.
            TextComposable.Text(
                policiesText, ClickableModifier.clickable(
                    modifier,
                    false,
                    null,
                    onPoliciesClick,
                    15
                ), policiesColor, policiesSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0,
                262120
            )
            val termsText = PaintSpecFactory.stringResource(composer, R.string.in_terms)
            val termsColor = ColorResources.colorResource(composer, R.color.black_60)
            val termsSize = LongHolder.sp(16)
            TextComposable.Text(
                termsText, ClickableModifier.clickable(
                    modifier,
                    false,
                    null,
                    onTermsClick,
                    15
                ), termsColor, termsSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0,
                262120
            )
            composerImpl.end(true)
            // The term text reuses the title's font weight and sits 10 below the links row.
            val subscriptionTerm = PaintSpecFactory.stringResource(composer, R.string.in_subscription_term)
            val termColor = ColorResources.colorResource(composer, R.color.black)
            val termSize = LongHolder.sp(12)
            val termWeight = FontWeight.titleWeight
            val termWidth = SizeModifiers.fillWidth(modifier, 1.0f)
            val termSpacing = 10f
            // viewSpacing is the same 10 used for the term text's top padding.
            val viewSpacing = termSpacing
            TextComposable.Text(
                subscriptionTerm, PaddingKt.paddingEach(termWidth, 0.0f, termSpacing, 0.0f, 0.0f, 13), termColor, termSize,
                null, termWeight, null, 0L, null, FontFamilyHolder2(3), 0L, 0, false, 0, 0, null, null, composer,
                1597488, 0, 261032
            )
            val viewModifier = PaddingKt.paddingEach(
                PaddingKt.paddingSymmetric(SizeModifiers.fillWidth(modifier, 1.0f), 29f, 0.0f, 2),
                0.0f,
                viewSpacing,
                0.0f,
                0.0f,
                13
            )
            // The AndroidView factory lambda is remembered once with no keys.
            var viewFactory = composerImpl.rememberedValue()
            if (viewFactory == empty) {
                viewFactory = DispatchLambda2(23)
                composerImpl.updateRememberedValue(viewFactory)
            }
            val factory = viewFactory as (Any) -> Unit
            // The update lambda captures both screenState and onAndroidViewAction. It is rebuilt
            // when screenState is a different instance (changedInstance compares identity) or
            // onAndroidViewAction changes.
            val stateChanged = composerImpl.changedInstance(screenState)
            val viewAction = this.onAndroidViewAction
            val updateChanged = stateChanged or composerImpl.changed(viewAction)
            var viewUpdate = composerImpl.rememberedValue()
            if (updateChanged || viewUpdate == empty) {
                viewUpdate = CapturedLambda(21, screenState, viewAction)
                composerImpl.updateRememberedValue(viewUpdate)
            }
            // AndroidView is the last child; the next end(true) closes the outer column opened
            // before the top bar.
            AndroidView(factory, viewModifier, viewUpdate as (Any) -> Unit, composer, 54, 0)
            composerImpl.end(true)
        } else {
            // Skipping keeps the whole tree emitted on the previous pass unchanged.
            composerImpl.skipToGroupEnd()
        }
    }
}
