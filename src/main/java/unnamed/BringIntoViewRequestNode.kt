/*
 * Keeps this node listed in its requester's modifiers while attached: attaching registers it,
 * detaching removes it, and setRequester moves it from the old requester to the new one.
 */
package unnamed

import androidx.compose.foundation.relocation.BringIntoViewRequesterImpl

class BringIntoViewRequestNode(
    @JvmField var requester: BringIntoViewRequesterImpl?
) : BaseModifierNode() {

    override val shouldAutoInvalidate: Boolean get() = false

    override fun onAttach() {
        setRequester(requester)
    }

    override fun onDetach() {
        (requester as? BringIntoViewRequesterImpl)?.modifiers?.remove(this)
    }

    fun setRequester(requester: BringIntoViewRequesterImpl?) {
        (this.requester as? BringIntoViewRequesterImpl)?.modifiers?.remove(this)
        (requester as? BringIntoViewRequesterImpl)?.modifiers?.add(this)
        this.requester = requester
    }
}
