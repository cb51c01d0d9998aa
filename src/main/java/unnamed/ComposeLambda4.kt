/*
 * Composable lambda with two bodies, chosen by kind. Kind 0 emits the layout node of a text field,
 * measured by a CoreFieldMeasurePolicy built from the stored values. It then draws the field's
 * selection toolbar and handles, and adds the cursor handle when it is needed. Kind 1 passes the
 * stored values on to HumanizerResultSheetContent. Both public constructors pack their arguments
 * into the same generic fields, so invoke must cast each field back to the type that its kind
 * stored there.
 */
package unnamed

import ai.fenribex.grammargpt.feature.humanizer.result.HumanizerResultViewModel
import ai.fenribex.grammargpt.feature.humanizer.result.compose.HumanizerResultSheetContent
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.SelectionToolbarAndHandles
import androidx.compose.foundation.text.TextFieldCursorHandle
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.Composer
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode

@Suppress("UNCHECKED_CAST")
class ComposeLambda4 private constructor(
    val kind: Int,
    val receiver: Any?,
    val state: Any?,
    val mapping: Any?,
    val flag: Boolean,
    val delegate: Any?,
    val host: Any?,
    val count: Int,
    val callback: (Any?) -> Unit,
) : Function2<Composer, Int, Unit> {

    /**
     * Kind 0 stores textState in receiver, config in state, offsetMapping in mapping, isFocus in
     * flag, manager in delegate, state in host and spacing in count.
     */
    constructor(
        textState: TextFieldSelectionManager,
        config: TargetState,
        isFocus: Boolean,
        onSelectionChange: Function1<*, *>,
        offsetMapping: TextOffsetMapper,
        manager: TextLayoutDelegate,
        state: FieldStateHolder,
        spacing: Int,
    ) : this(
        0, textState, config, offsetMapping, isFocus, manager, state, spacing, onSelectionChange as (Any?) -> Unit
    )

    /**
     * Kind 1 stores viewModel in receiver, translatedText in state, detector in mapping,
     * isFreezeEditText in flag, inputText in delegate, adapter in host and maxTextLength in count.
     */
    constructor(
        viewModel: HumanizerResultViewModel,
        translatedText: String,
        detector: ActionState,
        isFreezeEditText: Boolean,
        inputText: CharSequence,
        adapter: ActionState,
        maxTextLength: Int,
        onSelectionChange: (CharSequence) -> Unit,
        composerIndex: Int,
    ) : this(
        1,
        viewModel,
        translatedText,
        detector,
        isFreezeEditText,
        inputText,
        adapter,
        maxTextLength,
        onSelectionChange as (Any?) -> Unit,
    )

    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
                val composerImpl = composer as ComposerImplementation
                // When this check fails, nothing is emitted again and the group is skipped, so the
                // previous output stays.
                if (composerImpl.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    val fieldState = state as TargetState
                    val measurePolicy = CoreFieldMeasurePolicy(
                        fieldState,
                        callback,
                        mapping as TextOffsetMapper,
                        delegate as TextLayoutDelegate,
                        host as FieldStateHolder,
                        count
                    )
                    val compositeKeyHash = composerImpl.compoundKeyHash.hashCode()
                    val localMap = composerImpl.currentLocalMap()
                    val materialized = composer.materialize(EmptyModifier.INSTANCE)
                    val factory = ComposeUiNode.Constructor

                    // Emits the layout node that hosts the text field.
                    composerImpl.startReusableNode()
                    // On first composition a new node is built from the factory; on recomposition
                    // the existing node is reused and only updated through the setters below.
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    NodeUpdater.set(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    NodeUpdater.set(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    NodeUpdater.set(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    NodeUpdater.initialize(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    NodeUpdater.set(composer, materialized, ComposeUiNode.SetModifier)
                    // Closes the node group opened by startReusableNode before the handle
                    // composables run.
                    composerImpl.end(true)

                    // Handles and menu show only when a handle state is set, the layout
                    // coordinates exist and are attached, and the flag taken from isFocus is true.
                    val showHandleAndMenu = fieldState.handleState != HandleState.None &&
                            fieldState.layoutCoordinates != null &&
                            fieldState.layoutCoordinates!!.isAttached && flag

                    val selectionManager = receiver as TextFieldSelectionManager
                    SelectionToolbarAndHandles(selectionManager, showHandleAndMenu, composer, 0)
                    // Both branches open and close a replace group with different keys, and the
                    // else group is empty, so showing or hiding the cursor handle swaps that
                    // group.
                    if (fieldState.handleState == HandleState.Cursor && flag) {
                        composerImpl.startReplaceGroup(-714666198)
                        TextFieldCursorHandle(selectionManager, composer, 0)
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(-714589318)
                        composerImpl.end(false)
                    }
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }

            else -> {
                // Each field is cast back to the type that the kind 1 constructor stored, in the
                // order of that constructor's parameters.
                HumanizerResultSheetContent(
                    receiver as HumanizerResultViewModel,
                    state as String,
                    mapping as ActionState,
                    flag,
                    delegate as CharSequence,
                    host as ActionState,
                    count,
                    callback,
                    composer,
                    ColorResources.updateChangedFlags(1)
                )
            }
        }
    }
}
