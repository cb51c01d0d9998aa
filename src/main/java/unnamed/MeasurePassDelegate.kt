/*
 * Per-node bookkeeping for measure and layout: pending flags for the regular and lookahead passes,
 * placement orders, the current layout state and a reference count of coordinate readers. A node
 * counts itself once in its own counter when either its plain or its by-modifier flag is set. Each
 * time a counter crosses between zero and non-zero, the parent's counter moves by one, so a change
 * climbs toward the root only as far as counters flip. updateParentData refreshes cached parent
 * data and notifies the parent node, while performLookaheadMeasure runs the lookahead measure
 * block under snapshot observation.
 */
package unnamed

import androidx.compose.ui.node.`LayoutNode$LayoutState` as LayoutState

/**
 * Measure and layout state of a layout node. Counts of children that access
 * coordinates during placement are propagated to the parent node.
 */
class NodeLayoutDelegate(@JvmField val layoutNode: androidx.compose.ui.node.h) {
    @JvmField var measurePending = false
    @JvmField var layoutPending = false
    @JvmField var lookaheadMeasurePending = false
    @JvmField var lookaheadLayoutPending = false
    @JvmField var lookaheadLayoutPendingForAlignment = false
    @JvmField var placeOrder = 0
    @JvmField var lookaheadPlaceOrder = 0
    @JvmField var coordinatesAccessedByModifier = false
    @JvmField var coordinatesAccessed = false
    @JvmField var childrenAccessingCoordinates = 0
    @JvmField var lookaheadCoordinatesAccessedByModifier = false
    @JvmField var lookaheadCoordinatesAccessed = false
    @JvmField var childrenAccessingLookaheadCoordinates = 0
    @JvmField var lookaheadPassDelegate: androidx.compose.ui.node.k? = null
    @JvmField var layoutState: LayoutState = LayoutState.Idle
    @JvmField val measurePassDelegate = androidx.compose.ui.node.l(this)

    fun outerCoordinator(): androidx.compose.ui.node.m {
        return layoutNode.G.e_3 as androidx.compose.ui.node.m
    }

    /**
     * Records that coordinates were read while the node is being laid out.
     */
    fun onCoordinatesAccessed() {
        // Accesses count only while the state read through the node's H is LayingOut or
        // LookaheadLayingOut. During a lookahead layout both the plain and the lookahead flags are
        // recorded; any other state records nothing.
        val state = layoutNode.H.layoutState
        if (state == LayoutState.LayingOut || state == LayoutState.LookaheadLayingOut) {
            // The measure delegate's z flag decides whether the read is filed as by-modifier or
            // plain.
            if (measurePassDelegate.z) {
                updateCoordinatesAccessedByModifier(true)
            } else {
                updateCoordinatesAccessed(true)
            }
        }
        if (state == LayoutState.LookaheadLayingOut) {
            val lookahead = lookaheadPassDelegate
            if (lookahead != null && lookahead.t) {
                updateLookaheadCoordinatesAccessedByModifier(true)
                return
            }
            updateLookaheadCoordinatesAccessed(true)
        }
    }

    fun performLookaheadMeasure(constraints: Long) {
        val lookahead = lookaheadPassDelegate
        if (lookahead != null) {
            val state = LayoutState.LookaheadMeasuring
            // The state and pending flags go to the delegate held in lookahead.f, and the state is
            // reset to Idle at the end, so LookaheadMeasuring is visible only while the block
            // runs.
            val delegate = lookahead.f
            delegate.layoutState = state
            delegate.lookaheadMeasurePending = false
            lookahead.x = constraints
            val node = delegate.layoutNode
            val snapshotObserver = (NodeOwners.requireOwner(node) as androidx.compose.ui.platform.b)
                .snapshotObserver
            val block = lookahead.y
            val onChanged = snapshotObserver.b
            // Runs the lookahead block y for this node through the owner's snapshot observer with
            // its onChanged callback. An owner of another type than the one cast to raises
            // ClassCastException.
            snapshotObserver.a.d(node, onChanged, block)
            delegate.lookaheadLayoutPending = true
            delegate.lookaheadLayoutPendingForAlignment = true
            val usesLookahead = NodeChecks.usesLookahead(node)
            val measureDelegate = delegate.measurePassDelegate
            // Nodes using lookahead get both u and v set on the measure delegate; other nodes get
            // only t.
            if (usesLookahead) {
                measureDelegate.u = true
                measureDelegate.v = true
            } else {
                measureDelegate.t = true
            }
            delegate.layoutState = LayoutState.Idle
        }
    }

    fun updateChildrenAccessingCoordinates(count: Int) {
        val previous = childrenAccessingCoordinates
        childrenAccessingCoordinates = count
        // Only a flip between zero and non-zero reaches the parent: 0 to 1 adds one to the
        // parent's count, 1 to 2 changes nothing above, and 1 to 0 subtracts one. A node with no
        // parent stops the climb.
        if ((previous == 0) != (count == 0)) {
            val parent = layoutNode.u()
            val parentDelegate = parent?.H
            if (parentDelegate != null) {
                if (count == 0) {
                    parentDelegate.updateChildrenAccessingCoordinates(parentDelegate.childrenAccessingCoordinates - 1)
                    return
                }
                parentDelegate.updateChildrenAccessingCoordinates(parentDelegate.childrenAccessingCoordinates + 1)
            }
        }
    }

    fun updateChildrenAccessingLookaheadCoordinates(count: Int) {
        val previous = childrenAccessingLookaheadCoordinates
        childrenAccessingLookaheadCoordinates = count
        // Uses the same zero-crossing propagation as the regular counter, applied to the lookahead
        // counters.
        if ((previous == 0) != (count == 0)) {
            val parent = layoutNode.u()
            val parentDelegate = parent?.H
            if (parentDelegate != null) {
                if (count == 0) {
                    parentDelegate.updateChildrenAccessingLookaheadCoordinates(
                        parentDelegate.childrenAccessingLookaheadCoordinates - 1
                    )
                    return
                }
                parentDelegate.updateChildrenAccessingLookaheadCoordinates(
                    parentDelegate.childrenAccessingLookaheadCoordinates + 1
                )
            }
        }
    }

    fun updateCoordinatesAccessed(accessed: Boolean) {
        // A node adds one to its own counter only when the first of its two flags turns on, and
        // removes it only when the last one turns off. For example, setting coordinatesAccessed
        // while coordinatesAccessedByModifier is already true leaves the count unchanged.
        if (coordinatesAccessed != accessed) {
            coordinatesAccessed = accessed
            if (accessed && !coordinatesAccessedByModifier) {
                updateChildrenAccessingCoordinates(childrenAccessingCoordinates + 1)
                return
            }
            if (!accessed && !coordinatesAccessedByModifier) {
                updateChildrenAccessingCoordinates(childrenAccessingCoordinates - 1)
            }
        }
    }

    fun updateCoordinatesAccessedByModifier(accessed: Boolean) {
        // Mirrors updateCoordinatesAccessed with the roles of the two flags swapped.
        if (coordinatesAccessedByModifier != accessed) {
            coordinatesAccessedByModifier = accessed
            if (accessed && !coordinatesAccessed) {
                updateChildrenAccessingCoordinates(childrenAccessingCoordinates + 1)
                return
            }
            if (!accessed && !coordinatesAccessed) {
                updateChildrenAccessingCoordinates(childrenAccessingCoordinates - 1)
            }
        }
    }

    fun updateLookaheadCoordinatesAccessed(accessed: Boolean) {
        // Lookahead counterpart of updateCoordinatesAccessed, paired with the lookahead
        // by-modifier flag.
        if (lookaheadCoordinatesAccessed != accessed) {
            lookaheadCoordinatesAccessed = accessed
            if (accessed && !lookaheadCoordinatesAccessedByModifier) {
                updateChildrenAccessingLookaheadCoordinates(childrenAccessingLookaheadCoordinates + 1)
                return
            }
            if (!accessed && !lookaheadCoordinatesAccessedByModifier) {
                updateChildrenAccessingLookaheadCoordinates(childrenAccessingLookaheadCoordinates - 1)
            }
        }
    }

    fun updateLookaheadCoordinatesAccessedByModifier(accessed: Boolean) {
        // Mirrors updateLookaheadCoordinatesAccessed with the two lookahead flags swapped.
        if (lookaheadCoordinatesAccessedByModifier != accessed) {
            lookaheadCoordinatesAccessedByModifier = accessed
            if (accessed && !lookaheadCoordinatesAccessed) {
                updateChildrenAccessingLookaheadCoordinates(childrenAccessingLookaheadCoordinates + 1)
                return
            }
            if (!accessed && !lookaheadCoordinatesAccessed) {
                updateChildrenAccessingLookaheadCoordinates(childrenAccessingLookaheadCoordinates - 1)
            }
        }
    }

    /**
     * Refreshes the cached parent data and requests a parent remeasure when it changed.
     */
    fun updateParentData() {
        val measureDelegate = measurePassDelegate
        val parentData = measureDelegate.q
        val node = layoutNode
        val owner = measureDelegate.f
        // The refresh runs only while the delegate's p flag is set and there is old or new parent
        // data. It clears p, stores the new value in q and calls U on the parent, skipping the
        // call for a node without a parent.
        if ((parentData != null || owner.outerCoordinator().r() != null) && measureDelegate.p) {
            measureDelegate.p = false
            measureDelegate.q = owner.outerCoordinator().r()
            val parent = node.u()
            if (parent != null) {
                androidx.compose.ui.node.h.U(parent, false, 7)
            }
        }
        val lookahead = lookaheadPassDelegate
        if (lookahead != null) {
            val lookaheadData = lookahead.w
            val lookaheadOwner = lookahead.f
            // With no cached lookahead data and none on the lookahead coordinator there is nothing
            // to refresh, so the method returns. X0() must be non-null here, or the !! throws.
            if (lookaheadData == null) {
                val lookaheadDelegate = lookaheadOwner.outerCoordinator().X0()!!
                if (lookaheadDelegate.coordinator.r() == null) {
                    return
                }
            }
            if (lookahead.v) {
                lookahead.v = false
                val lookaheadDelegate = lookaheadOwner.outerCoordinator().X0()!!
                lookahead.w = lookaheadDelegate.coordinator.r()
                // After the new data is stored in w, a lookahead-using node notifies its parent
                // through U, and any other node through S.
                if (NodeChecks.usesLookahead(node)) {
                    val parent = node.u()
                    if (parent != null) {
                        androidx.compose.ui.node.h.U(parent, false, 7)
                        return
                    }
                } else {
                    val parent = node.u()
                    if (parent != null) {
                        androidx.compose.ui.node.h.S(parent, false, 7)
                    }
                }
            }
        }
    }
}
