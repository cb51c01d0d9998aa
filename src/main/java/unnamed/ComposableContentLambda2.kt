/*
 * Emits one layout node using a box measure policy with the default alignment and an empty
 * modifier, and composes the wrapped content inside that node. When the change flags allow a skip,
 * it skips the whole group instead.
 */
package unnamed

class ComposableContentLambda2(val content: androidx.compose.runtime.internal.a, val kind: Int) : Function2<Any?, Any?, Any?> {
    override operator fun invoke(composer: Any?, changed: Any?): Any? {
        val composerApi = composer as ComposerApi
        val flags = (changed as Number).toInt()
        // If the low two bits of changed equal 2, the inputs are unchanged. For example, changed =
        // 2 gives shouldRun false and forceBit 0, so the runtime may skip.
        val shouldRun = (flags and 3) != 2
        val forceBit = flags and 1
        val runtime = composerApi as ComposerRuntime
        if (runtime.shouldRender(forceBit, shouldRun)) {
            val modifier = EmptyModifier.INSTANCE
            val measurePolicy = BoxPolicies.measurePolicyFor(Alignments.defaultAlignment, false)
            val keyHash = CompositionKeys.currentKeyHash(composerApi)
            val localMap = runtime.currentLocalMap()
            val materializedModifier = androidx.compose.ui.b.c(composerApi, modifier)
            val nodeFactory: Function0<*> = androidx.compose.ui.node.d.b
            runtime.startNode()
            // A new node is built with the factory only while inserting; on recomposition the
            // existing node is reused.
            if (runtime.inserting) {
                runtime.createNode(nodeFactory)
            } else {
                runtime.reuseNode()
            }
            NodeUpdater.set(composerApi, measurePolicy, androidx.compose.ui.node.d.g)
            NodeUpdater.set(composerApi, localMap, androidx.compose.ui.node.d.f)
            val keyHashSetter: Function2<*, *, *> = androidx.compose.ui.node.d.j
            // The key hash is written only on insert or when the remembered value differs, so an
            // unchanged node is not updated again.
            if (runtime.inserting || runtime.rememberedValue() != keyHash) {
                SharedHelpers.applyKeyHash(keyHash, runtime, keyHash, keyHashSetter)
            }
            NodeUpdater.set(composerApi, materializedModifier, androidx.compose.ui.node.d.d)
            content.invoke(composerApi, 0)
            runtime.endNode(true)
        } else {
            // Skipping leaves the earlier node and content as they are.
            runtime.skipGroup()
        }
        return Unit
    }
}
