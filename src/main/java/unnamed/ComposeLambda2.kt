/*
 * Packs four composable bodies behind one two-argument invoke that takes a composer and an integer
 * changed value and always returns Unit. The index chosen at construction picks the body. Index 0
 * wraps content in a layout node whose modifier carries a semantics block built from a String.
 * Index 1 runs content inside LocalProviders.provide with a LocalProvision's values. Index 2
 * builds a node and calls content with a BoxContentScope. Any other index adds a remembered
 * StateAction for a StateCell to the node's modifier. The node-building bodies share one sequence:
 * start a reusable node, create or reuse it, set policy, locals, key hash and materialized
 * modifier, run content, then end the node.
 */
package unnamed

/** Composable content wrappers; [index] selects which layout is emitted. */
@Suppress("UNCHECKED_CAST")
class ComposeLambda : Function2<Any?, Any?, Any?> {

    /**
     * Fixed at construction; 0, 1 and 2 each have their own branch in invoke, and every other
     * value falls to the last branch.
     */
    val index: Int
    val content: androidx.compose.runtime.internal.a
    /**
     * Its expected type follows index: String for 0, LocalProvision for 1, BoxContentScope for 2,
     * and StateCell otherwise; invoke casts it, so a mismatched pair throws ClassCastException
     * when invoked.
     */
    val argument: Any?

    constructor(content: androidx.compose.runtime.internal.a, argument: BoxContentScope) {
        // This constructor always selects the index-2 branch, pairing content with the
        // BoxContentScope it will receive.
        index = 2
        this.content = content
        this.argument = argument
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (index) {
            0 -> {
                val composer = composerArg as UiComposer
                val changed = (changedArg as Number).toInt()
                // Only the low two bits decide shouldRun: changed = 2 or 6 gives false, while 0, 1
                // or 3 gives true; the low bit alone becomes flag.
                val shouldRun = (changed and 3) != 2
                val flag = changed and 1
                val impl = composer as ComposerImpl2
                // When shouldExecute returns false, no node is emitted and the branch only calls
                // skipToGroupEnd.
                if (impl.shouldExecute(flag, shouldRun)) {
                    val modifier = EmptyModifier
                    val text = argument as String
                    val textChanged = impl.changed(text)
                    var block = impl.rememberedValue()
                    // The semantics block is rebuilt only when the text differs from the last
                    // composition or nothing has been remembered yet; otherwise the stored
                    // instance is reused.
                    if (textChanged || block === ComposerDefaults.empty) {
                        block = SemanticsBlock(text, 0)
                        impl.updateRememberedValue(block)
                    }
                    val semantics = SemanticsModifiers.semantics(modifier, false, block as Function1<Any?, Any?>)
                    val policy = BoxPolicies.measurePolicy(Alignments.topStart, false)
                    val keyHash = CompositeKeys.currentHash(composer)
                    val locals = impl.currentCompositionLocalMap()
                    val materialized = androidx.compose.ui.b.c(composer, semantics)
                    val factory = androidx.compose.ui.node.d.b
                    impl.startReusableNode()
                    // While inserting, a new node is created from factory; on recomposition
                    // useNode takes the existing one, so the setter calls below act on the node
                    // opened here.
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    NodeUpdater.set(composer, policy, androidx.compose.ui.node.d.g)
                    NodeUpdater.set(composer, locals, androidx.compose.ui.node.d.f)
                    val setHash = androidx.compose.ui.node.d.j
                    // The key hash is written when the node is new or the remembered value no
                    // longer equals the current hash, so unchanged recompositions skip the update.
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        CommonCalls.updateCompositeKeyHash(keyHash, impl, keyHash, setHash)
                    }
                    NodeUpdater.set(composer, materialized, androidx.compose.ui.node.d.d)
                    // Content runs after every node property is set and before end(true) closes
                    // the node.
                    content.invoke(composer, 0)
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = composerArg as UiComposer
                val changed = (changedArg as Number).toInt()
                val shouldRun = (changed and 3) != 2
                val flag = changed and 1
                val impl = composer as ComposerImpl2
                if (impl.shouldExecute(flag, shouldRun)) {
                    // Index 1 opens no node of its own; the provision's values and content go
                    // together to LocalProviders.provide with a changed value of 0.
                    LocalProviders.provide((argument as LocalProvision).values, content, composer, 0)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            2 -> {
                val composer = composerArg as UiComposer
                val changed = (changedArg as Number).toInt()
                val shouldRun = (changed and 3) != 2
                val flag = changed and 1
                val impl = composer as ComposerImpl2
                if (impl.shouldExecute(flag, shouldRun)) {
                    val modifier = EmptyModifier
                    val policy = BoxPolicies.measurePolicy(Alignments.topStart, false)
                    val keyHash = CompositeKeys.currentHash(composer)
                    val locals = impl.currentCompositionLocalMap()
                    val materialized = androidx.compose.ui.b.c(composer, modifier)
                    val factory = androidx.compose.ui.node.d.b
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    NodeUpdater.set(composer, policy, androidx.compose.ui.node.d.g)
                    NodeUpdater.set(composer, locals, androidx.compose.ui.node.d.f)
                    val setHash = androidx.compose.ui.node.d.j
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        CommonCalls.updateCompositeKeyHash(keyHash, impl, keyHash, setHash)
                    }
                    NodeUpdater.set(composer, materialized, androidx.compose.ui.node.d.d)
                    // Unlike the other node branches, content here receives the stored
                    // BoxContentScope as its first argument, with changed fixed at 6.
                    content.invoke(argument as BoxContentScope, composer, 6)
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            else -> {
                val composer = composerArg as UiComposer
                val changed = (changedArg as Number).toInt()
                val shouldRun = (changed and 3) != 2
                val flag = changed and 1
                val impl = composer as ComposerImpl2
                if (impl.shouldExecute(flag, shouldRun)) {
                    val modifier = EmptyModifier
                    var block = impl.rememberedValue()
                    // The StateAction is created only on first composition; a later call with a
                    // different StateCell keeps the block built from the first, since the argument
                    // is never compared here.
                    if (block === ComposerDefaults.empty) {
                        block = StateAction(argument as StateCell, 14)
                        impl.updateRememberedValue(block)
                    }
                    val modified = ModifierExtensions.applyBlock(modifier, block as Function1<Any?, Any?>)
                    val policy = BoxPolicies.measurePolicy(Alignments.topStart, false)
                    val keyHash = CompositeKeys.currentHash(composer)
                    val locals = impl.currentCompositionLocalMap()
                    val materialized = androidx.compose.ui.b.c(composer, modified)
                    val factory = androidx.compose.ui.node.d.b
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    NodeUpdater.set(composer, policy, androidx.compose.ui.node.d.g)
                    NodeUpdater.set(composer, locals, androidx.compose.ui.node.d.f)
                    val setHash = androidx.compose.ui.node.d.j
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        CommonCalls.updateCompositeKeyHash(keyHash, impl, keyHash, setHash)
                    }
                    NodeUpdater.set(composer, materialized, androidx.compose.ui.node.d.d)
                    content.invoke(composer, 0)
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }
        }
        return Unit
    }

    /**
     * General constructor: any index is accepted, and the caller must supply an argument that
     * matches that index's cast in invoke.
     */
    constructor(argument: Any?, content: androidx.compose.runtime.internal.a, index: Int) {
        this.index = index
        this.argument = argument
        this.content = content
    }
}
