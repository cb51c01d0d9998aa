/*
 * A modifier element that builds a TextFieldCoreNode from its five inputs. On update it pushes the
 * new state and singleLine into the existing node and republishes a fresh LayoutInputs through the
 * state's layout holder. It rebinds the child node only when the state changed. equals and
 * hashCode cover all five properties.
 */
package unnamed

import androidx.compose.foundation.text.input.internal.n

class TextFieldCoreElement(
    val state: EditableTextState,
    val inputSession: n,
    val visualTransform: VisualTransformSpec,
    val singleLine: Boolean,
    val textStyle: TextInputOptions,
) : NodeElement<TextFieldCoreNode>() {

    override fun create() = TextFieldCoreNode(state, inputSession, visualTransform,
        singleLine, textStyle)

    override fun update(node: TextFieldCoreNode) {
        val previousState = node.state
        node.state = state
        node.singleLine = singleLine
        // The fourth argument is always the opposite of singleLine; the fifth is true only when
        // textStyle.mode is 4.
        val layoutInputs = LayoutInputs(
            inputSession,
            visualTransform,
            singleLine,
            !singleLine,
            textStyle.mode == 4
        )
        (state.layoutHolder.inputsState as ObservableValue).value = layoutInputs
        // previousState is read before the overwrite above, so the child rebinds only when the new
        // state is not equal to the old one.
        if (previousState != state) {
            node.childNode.rebind(state.sharedState)
        }
    }

    override fun InspectorData.inspectableProperties() {
        // Show nothing in the inspector.
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFieldCoreElement) return false
        if (singleLine != other.singleLine) return false
        if (state != other.state) return false
        if (inputSession != other.inputSession) return false
        if (visualTransform != other.visualTransform) return false
        if (textStyle != other.textStyle) return false
        return true
    }

    override fun hashCode(): Int {
        var result = singleLine.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + inputSession.hashCode()
        result = 31 * result + visualTransform.hashCode()
        result = 31 * 31 * result + textStyle.hashCode()
        return result
    }
}
