/*
 * Renders a modal bottom sheet's body in two variants sharing one class. Variant 1 emits a
 * full-width column padded by insets and passed through graphics-layer blocks built from the
 * animatable and the sheet state. When a drag handle is given, it builds a variant 0 instance and
 * hands it to HandleContainer before composing the content. Variant 0 emits a box whose modifier
 * adds a click handler and semantics from the sheet state, dismiss callback, scope and three
 * labels, then composes the drag handle inside it. Both paths skip their group when the composer
 * reports nothing to compose.
 */
package unnamed

/**
 * Composable body of the bottom sheet.
 *
 * Variant 0 lays out the drag handle in a box with click and semantics actions,
 * variant 1 lays out the sheet column with the optional drag handle and the content.
 */
class SheetContentLambda : (Any?, Any?) -> Any? {
    /**
     * 0 selects the handle box and 1 the sheet column; only the constructors set it, and invoke
     * reads it once to pick a branch.
     */
    val variant: Int
    val sheetState: androidx.compose.material3.j
    val onDismiss: Function0<*>
    val scope: TaskScope
    val enabled: Boolean
    /**
     * These untyped fields change meaning with variant: in variant 0 they hold the dismiss, expand
     * and collapse labels as Strings, and in variant 1 they hold the insets function, the
     * animatable and the content lambda. The casts in invoke rely on each constructor setting
     * variant together with the matching values.
     */
    val dismissLabelOrInsets: Any?
    val expandLabelOrAnimatable: Any?
    val collapseLabelOrContent: Any?
    val dragHandle: androidx.compose.runtime.internal.a?

    constructor(
        sheetState: androidx.compose.material3.j,
        onDismiss: Function0<*>,
        scope: TaskScope,
        enabled: Boolean,
        dismissLabel: String,
        expandLabel: String,
        collapseLabel: String,
        dragHandle: androidx.compose.runtime.internal.a?,
    ) {
        // Handle-box variant; the three labels land in the shared slots in dismiss, expand,
        // collapse order.
        variant = 0
        this.sheetState = sheetState
        this.onDismiss = onDismiss
        this.scope = scope
        this.enabled = enabled
        this.dismissLabelOrInsets = dismissLabel
        this.expandLabelOrAnimatable = expandLabel
        this.collapseLabelOrContent = collapseLabel
        this.dragHandle = dragHandle
    }

    constructor(
        insets: Function2<*, *, *>,
        animatable: androidx.compose.animation.core.a,
        sheetState: androidx.compose.material3.j,
        dragHandle: androidx.compose.runtime.internal.a?,
        content: androidx.compose.runtime.internal.a,
        onDismiss: Function0<*>,
        scope: TaskScope,
        enabled: Boolean,
    ) {
        // Sheet-column variant; insets, animatable and content land in the shared slots.
        variant = 1
        this.dismissLabelOrInsets = insets
        this.expandLabelOrAnimatable = animatable
        this.sheetState = sheetState
        this.dragHandle = dragHandle
        this.collapseLabelOrContent = content
        this.onDismiss = onDismiss
        this.scope = scope
        this.enabled = enabled
    }

    /**
     * o is the composer and o1 the change flags; the result is always Unit.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = o as ComposerHandle
                val flags = (o1 as Number).toInt()
                val runtime = composer as RuntimeComposer
                // Composes only when shouldCompose agrees, given the low bit and whether the two
                // low bits equal 2; otherwise the whole group is skipped.
                if (runtime.shouldCompose(flags and 1, (flags and 3) != 2)) {
                    val root = EmptyModifier.INSTANCE
                    val sheetState = this.sheetState
                    val onDismiss = this.onDismiss
                    val scope = this.scope
                    val clickChanged = runtime.hasChanged(sheetState) or runtime.hasChanged(onDismiss) or
                        runtime.hasChangedInstance(scope)
                    var onClick = runtime.cachedValue()
                    val empty = ComposerSentinels.EMPTY
                    // The click lambda is reused from the cache unless sheetState, onDismiss or
                    // scope changed, or nothing was cached yet (the EMPTY sentinel), so its
                    // identity stays stable across recompositions.
                    if (clickChanged || onClick === empty) {
                        onClick = androidx.compose.material3.d(scope, sheetState, onDismiss)
                        runtime.updateCachedValue(onClick)
                    }
                    val clickModifier = ClickModifiers.withClick(root, null, onClick as Function0<*>, 7)
                    val semanticsChanged = runtime.hasChangedBoolean(enabled) or runtime.hasChanged(sheetState) or
                        runtime.hasChanged(dismissLabelOrInsets as String) or runtime.hasChanged(onDismiss) or
                        runtime.hasChanged(expandLabelOrAnimatable as String) or runtime.hasChangedInstance(scope) or
                        runtime.hasChanged(collapseLabelOrContent as String)
                    var semanticsBlock = runtime.cachedValue()
                    // The semantics block follows the same caching rule, keyed on all seven inputs
                    // it captures, so a change to enabled or to any label rebuilds it.
                    if (semanticsChanged || semanticsBlock === empty) {
                        semanticsBlock = HandleSemantics(
                            enabled,
                            sheetState,
                            dismissLabelOrInsets as String,
                            expandLabelOrAnimatable as String,
                            collapseLabelOrContent as String,
                            this.onDismiss,
                            this.scope
                        )
                        runtime.updateCachedValue(semanticsBlock)
                    }
                    // The chain starts from the empty modifier, adds the click handler, then
                    // applies the semantics block on top of that clickable modifier.
                    val handleModifier = SemanticsModifiers.withSemantics(clickModifier, true, semanticsBlock as Function1<*, *>)
                    val measurePolicy = BoxPolicies.boxPolicy(StaticValues.boxAlignment, false)
                    val keyHash = CompositionKeys.currentKeyHash(composer)
                    val locals = runtime.currentLocals()
                    val modifier = androidx.compose.ui.b.c(composer, handleModifier)
                    val factory = androidx.compose.ui.node.d.b
                    runtime.startNode()
                    // A fresh node is created on first insertion; on recomposition the existing
                    // node is reused and only its properties are updated below.
                    if (runtime.isInserting) {
                        runtime.createNode(factory)
                    } else {
                        runtime.reuseNode()
                    }
                    NodeUpdater.update(composer, measurePolicy, androidx.compose.ui.node.d.g)
                    NodeUpdater.update(composer, locals, androidx.compose.ui.node.d.f)
                    val setKeyHash = androidx.compose.ui.node.d.j
                    // The key hash is written only on insertion or when the cached value differs,
                    // which avoids a redundant update when nothing changed.
                    if (runtime.isInserting || runtime.cachedValue() != keyHash) {
                        NodeKeyHelper.setKeyHash(keyHash, runtime, keyHash, setKeyHash)
                    }
                    NodeUpdater.update(composer, modifier, androidx.compose.ui.node.d.d)
                    // Throws if dragHandle is null; the variant 1 path builds this variant only
                    // inside its non-null check.
                    dragHandle!!.invoke(composer, 0)
                    runtime.endGroup(true)
                } else {
                    runtime.skipGroup()
                }
                return Unit
            }
            else -> {
                val composer = o as ComposerHandle
                val flags = (o1 as Number).toInt()
                val runtime = composer as RuntimeComposer
                if (runtime.shouldCompose(flags and 1, (flags and 3) != 2)) {
                    val fullWidth = SizeModifiers.fillWidth(EmptyModifier.INSTANCE, 1.0f)
                    // The insets function is invoked during composition and must return an
                    // InsetsValue.
                    val insets = (dismissLabelOrInsets as Function2<Any?, Any?, Any?>).invoke(composer, 0) as InsetsValue
                    val padded = InsetModifiers.insetsPadding(fullWidth, insets)
                    val animatable = expandLabelOrAnimatable as androidx.compose.animation.core.a
                    val animatableChanged = runtime.hasChangedInstance(animatable)
                    var layerBlock = runtime.cachedValue()
                    // The layer block is cached and rebuilt only when a different animatable
                    // instance arrives, while the sheet-state callback below is created anew on
                    // every pass.
                    if (animatableChanged || layerBlock === ComposerSentinels.EMPTY) {
                        layerBlock = AnimatableCallback(animatable, 25)
                        runtime.updateCachedValue(layerBlock)
                    }
                    val animated = androidx.compose.ui.graphics.d.a(padded, layerBlock as Function1<*, *>)
                    val sheetState = this.sheetState
                    val sheetLayer = androidx.compose.ui.graphics.d.a(animated, SheetStateCallback(sheetState, 1))
                    val measurePolicy = ColumnPolicies.columnPolicy(Arrangements.top, StaticValues.columnAlignment, composer, 0)
                    val keyHash = CompositionKeys.currentKeyHash(composer)
                    val locals = runtime.currentLocals()
                    val modifier = androidx.compose.ui.b.c(composer, sheetLayer)
                    val factory = androidx.compose.ui.node.d.b
                    runtime.startNode()
                    if (runtime.isInserting) {
                        runtime.createNode(factory)
                    } else {
                        runtime.reuseNode()
                    }
                    NodeUpdater.update(composer, measurePolicy, androidx.compose.ui.node.d.g)
                    NodeUpdater.update(composer, locals, androidx.compose.ui.node.d.f)
                    val setKeyHash = androidx.compose.ui.node.d.j
                    if (runtime.isInserting || runtime.cachedValue() != keyHash) {
                        NodeKeyHelper.setKeyHash(keyHash, runtime, keyHash, setKeyHash)
                    }
                    NodeUpdater.update(composer, modifier, androidx.compose.ui.node.d.d)
                    val columnScope = ColumnContentScope.INSTANCE
                    val handle = dragHandle
                    // Each branch opens its own keyed group, so switching dragHandle between null
                    // and non-null swaps that part of the tree instead of mismatching slots; the
                    // empty group keeps the structure balanced when there is no handle.
                    if (handle != null) {
                        runtime.startGroup(1352934765)
                        // Labels are resolved in collapse, dismiss, expand order but passed to the
                        // constructor as dismiss, expand, collapse, which matches its parameter
                        // order.
                        val collapseLabel = StringResources.stringOf(
                            composer,
                            androidx.compose.material3.R.string.m3c_bottom_sheet_collapse_description
                        )
                        val dismissLabel = StringResources.stringOf(
                            composer,
                            androidx.compose.material3.R.string.m3c_bottom_sheet_dismiss_description
                        )
                        val expandLabel = StringResources.stringOf(
                            composer,
                            androidx.compose.material3.R.string.m3c_bottom_sheet_expand_description
                        )
                        // A new variant 0 instance, carrying this sheet's state, callbacks and the
                        // non-null handle, goes through ComposableLambdas.remember under a fixed
                        // key before HandleContainer renders it.
                        HandleContainer.render(
                            ComposableLambdas.remember(
                                2000500644,
                                composer,
                                SheetContentLambda(
                                    sheetState,
                                    onDismiss,
                                    scope,
                                    enabled,
                                    dismissLabel,
                                    expandLabel,
                                    collapseLabel,
                                    handle
                                )
                            ),
                            composer,
                            54
                        )
                        runtime.endGroup(false)
                    } else {
                        runtime.startGroup(1356009965)
                        runtime.endGroup(false)
                    }
                    (collapseLabelOrContent as androidx.compose.runtime.internal.a).invoke(columnScope, composer, 6)
                    // The content lambda runs after the handle group, so it comes after the handle
                    // inside the column node that this call closes.
                    runtime.endGroup(true)
                } else {
                    runtime.skipGroup()
                }
                return Unit
            }
        }
    }
}
