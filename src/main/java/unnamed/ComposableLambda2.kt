/*
 * Implements a two-argument composable function object. The first argument is cast to ComposerImpl
 * and the second is read as the change bitmask. Both branches run their body, or skip to the group
 * end when the composer reports no work. The box branch emits one UI node that carries remembered
 * semantics, a top-start box measure policy, the composition locals, the key hash and the
 * modifier. It invokes the held content lambda inside that node, then closes it.
 */
package unnamed

import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode

// Kind 0 lays out a box whose content is read from a state holder; other kinds show the payload as text.
public class ComposableLambda2(
    public val payload: Any?,
    public val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(
        arg1: Any?,
        arg2: Any?,
    ): Unit {
        when (kind) {
            0 -> {
                val composer = arg1 as Composer?
                val changed = (arg2 as Number).toInt()
                composer as ComposerImpl

                // The second argument is false only when the two low bits of changed equal 2. For
                // example, changed = 2 gives false and changed = 3 gives true.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val modifier = Modifier
                    var semanticsBlock = composer.rememberedValue()
                    // The semantics block is built only when the slot still holds the EMPTY
                    // marker, so every recomposition reuses the instance stored on first
                    // composition.
                    if (semanticsBlock === ComposerDefaults.EMPTY) {
                        semanticsBlock = SemanticsLambda(10)
                        composer.updateRememberedValue(semanticsBlock)
                    }
                    val semanticsModifier =
                        SemanticsModifiers.semantics(modifier, false, semanticsBlock as Function1<Any?, Unit>)
                    val measurePolicy = BoxMeasurePolicies.of(Alignment.TopStart, false)
                    val currentCompositeKeyHash = ComposerUtils.compositeKeyHash(composer)
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap()
                    val mapModifier = composer.materializeModifier(semanticsModifier)
                    val factory = ComposeUiNode.Constructor

                    composer.startReusableNode()

                    // A new node is created only while inserting; on recomposition the existing
                    // node is reused and only its properties are updated below.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    }
                    else {
                        composer.useNode()
                    }
                    Updater.set(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set(composer, currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written on insertion or when the remembered value differs
                    // from the current hash, which skips the write when nothing changed.
                    if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
                        CodegenHelpers.setCompositeKeyHash(
                            currentCompositeKeyHash,
                            composer,
                            currentCompositeKeyHash,
                            setCompositeKeyHash
                        )
                    }
                    Updater.set(composer, mapModifier, ComposeUiNode.SetModifier)
                    (payload as MutableStateHolder<Function2<Composer, Int, Unit>>).value.invoke(composer, 0)

                    // Closes the node opened by startReusableNode; the two calls must stay paired
                    // or the slot table falls out of step.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = arg1 as Composer?
                val changed = (arg2 as Number).toInt()
                composer as ComposerImpl

                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Here the payload must be a String; any other type throws ClassCastException.
                    TextComposable.Text(
                        payload as String, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
