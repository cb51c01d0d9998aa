/*
 * Emits one reusable layout node around the wrapped block, or skips the group when nothing
 * changed. When it composes, it builds a modifier and a state holder, reads the composite hash and
 * current locals, then opens or reuses the node. It writes those values onto the node through
 * Updater.set and a key update, runs the block inside the node, and closes the node.
 */
package unnamed

class ComposableLambda3(
    val paramState: TransitionNode,
    val block: androidx.compose.runtime.internal.a,
    val scope: ComposeScope
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?): Unit {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        // Kotlin's infix `and` binds tighter than `!=`, so this is `(changed and 3) != 2`: changed
        // 6 gives 2 and false, changed 7 gives 3 and true.
        val shouldCompose = changed and 3 != 2
        val changedMask = changed and 1
        val resolvedComposer = composer as ComposerImpl
        // When shouldExecute reports false, control goes to skipToGroupEnd instead.
        if (resolvedComposer.shouldExecute(changedMask, shouldCompose)) {
            val compositionLocalsAndModifier = ContentBlock(
                androidx.compose.ui.platform.p.a,
                StateParams(paramState, 4)
            )
            val measurementPolicy = ComposeHelpers.getStateHolder(Alignment.defaultAlignment, false)
            val companionKey = CompositeHashes.hash(composer)
            val locals = resolvedComposer.currentLocals()
            val nodeModifiers = androidx.compose.ui.b.c(composer, compositionLocalsAndModifier)
            val factory = androidx.compose.ui.node.d.b
            resolvedComposer.startReusableNode()
            // While inserting, a new node comes from the factory; otherwise the node already in
            // the slot table is reused.
            if (resolvedComposer.inserting) {
                resolvedComposer.createNode(factory)
            } else {
                resolvedComposer.useNode()
            }
            Updater.set(composer, measurementPolicy, androidx.compose.ui.node.d.g)
            Updater.set(composer, locals, androidx.compose.ui.node.d.f)
            val modifierEqualBlock = androidx.compose.ui.node.d.j
            // The key is written only on first insertion or when the remembered value no longer
            // equals the current hash.
            if (resolvedComposer.inserting || resolvedComposer.rememberedValue() != companionKey) {
                KeyHashUpdater.update(companionKey, resolvedComposer, companionKey, modifierEqualBlock)
            }
            Updater.set(composer, nodeModifiers, androidx.compose.ui.node.d.d)
            // The block runs inside the open node, so anything it emits becomes that node's
            // children.
            block.invoke(scope, composer, 6)
            // This closes the node opened by startReusableNode; the two must stay paired on every
            // composing path.
            resolvedComposer.endNode(true)
        } else {
            resolvedComposer.skipToGroupEnd()
        }
        return Unit
    }
}
