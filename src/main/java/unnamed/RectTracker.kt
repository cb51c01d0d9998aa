/*
 * Attaches to a layout node and registers a RectObserverEntry with the owner's rect manager, keyed
 * by the node's key, once the holder has a callback; detaching unregisters it. The holder points
 * back at the tracker that attached last. onDetach clears that pointer only while it still refers
 * to this tracker.
 */
package unnamed

class RectTracker(
    val holder: RectHolder,
) : AttachableNode() {
    var registration: RectObserverEntry? = null

    override fun onAttach() {
        holder.node = this
        val controller = holder.callback
        // Without a callback on the holder, attaching registers nothing.
        if (controller != null) {
            registerRect()
        }
    }

    fun registerRect() {
        val capturePosition = RectCallback(4, this, holder)
        val layoutNode = SharedUtils.requireLayoutNode(this)
        val key = layoutNode.b
        val rectManager = (NodeOwners.requireOwner(layoutNode) as androidx.compose.ui.platform.b).rectManager
        val registry = rectManager.c
        val registration = RectObserverEntry(registry, key, this, capturePosition)
        val entries = registry.entries
        var existing = entries.get(key)
        // The first entry for a key becomes the head of the chain stored in the map.
        if (existing == null) {
            entries.set(key, registration)
            existing = registration
        }
        // Entries sharing a key form a linked chain; append the new one at its end.
        var last = existing as RectObserverEntry
        if (last !== registration) {
            while (true) {
                last = last.next ?: break
            }
            last.next = registration
        }

        if (SharedUtils.requireLayoutNode(node).g) {
            rectManager.b.u(key, true)
        }
        rectManager.e = true
        rectManager.h()

        // Kept so that onDetach unregisters exactly this entry.
        this.registration = registration
    }

    override fun onDetach() {
        if (holder.node === this) {
            holder.node = null
        }
        registration?.unregister()
        registration = null
    }
}
