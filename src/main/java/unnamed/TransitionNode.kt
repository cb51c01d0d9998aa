/*
 * One node in a tree of animated state transitions built on Compose snapshot state. stateHolder
 * keeps the displayed value and a running flag, currentState keeps the target, and targetState
 * keeps the segment from the old value to the new one. animateTo runs during composition: it moves
 * the target and, while a remembered derived value is true, sets up a disposable effect in a
 * remembered coroutine scope. seek moves every unfinished animation and child to a play time and
 * calls finish once all of them are done. snapTo jumps straight to a given pair of states, and
 * children read their root's clock through play().
 */
package unnamed

import androidx.compose.animation.core.f
import androidx.compose.runtime.g
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.coroutines.EmptyCoroutineContext

class TransitionNode(val stateHolder: ActionState, private val parent: TransitionNode?, private val label: String?) {
    /**
     * The target starts equal to the holder's value, so a new node begins at rest.
     */
    private val currentState: ObservableState = g.i(currentValue())
    private val targetState: ObservableState = g.i(TransitionSegment(currentValue(), currentValue()))
    private val playTime: SnapshotLongState = g.g(0L)
    /**
     * Long.MIN_VALUE means timing has not started. The first seek stores its play time here, and
     * both finish and snapTo reset it.
     */
    private val startTime: SnapshotLongState = g.g(Long.MIN_VALUE)
    /**
     * updateTargetState sets this to true when the target moves before timing has started, and
     * seek clears it.
     */
    private val isStarted: ObservableState = g.i(false)
    internal val animations = SnapshotStateList<TransitionAnimation>()
    internal val childTransitions = SnapshotStateList<TransitionNode>()
    /**
     * Only snapTo sets this to true. While it is true, animateTo stops pushing new targets.
     */
    private val isTransitioning: ObservableState = g.i(false)

    init {
        g.d(TransitionLambda(this, 1))
    }

    fun animateTo(state: Any?, composer: UiComposer, changed: Int) {
        val composerImpl = composer as UiComposerImpl
        composerImpl.startRestartGroup(-1493585151)
        // When bit 6 of changed is clear, the state argument is compared with the composer, by
        // instance if bit 8 is set, and 4 (changed) or 2 (unchanged) is added. Bit 0x30 does the
        // same for this node, using 32 or 16.
        var dirty = if ((changed and 6) == 0) {
            (if (if ((changed and 8) == 0) composerImpl.changed(state) else composerImpl.changedInstance(state)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composerImpl.changed(this)) 32 else 16
        }
        // A value of 18 for dirty & 0x13 means both arguments are known to be unchanged (2 | 16),
        // which allows the group to be skipped.
        if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
            if (!isInTransition()) {
                composerImpl.startReplaceGroup(466062241)
                updateTargetState(state)
                // When this node itself changed, the remembered derived value and effect are
                // rebuilt rather than reused.
                val thisChanged = (dirty and 0x70) == 32
                var isRunning = composerImpl.rememberedValue()
                if (thisChanged || isRunning === UiComposerKeys.EMPTY) {
                    isRunning = g.d(TransitionLambda(this, 0))
                    composerImpl.updateRememberedValue(isRunning)
                }
                if ((isRunning as DerivedValue).value as Boolean) {
                    composerImpl.startReplaceGroup(466470356)
                    var rememberedScope = composerImpl.rememberedValue()
                    if (rememberedScope === UiComposerKeys.EMPTY) {
                        rememberedScope = Effects.createCompositionScope(EmptyCoroutineContext, composerImpl)
                        composerImpl.updateRememberedValue(rememberedScope)
                    }
                    val coroutineScope = rememberedScope as CompositionScope
                    // The effect is recreated when the scope instance or the node changes, so it
                    // never keeps a stale scope or node.
                    val invalid = composerImpl.changedInstance(coroutineScope) or thisChanged
                    var effect = composerImpl.rememberedValue()
                    if (invalid || effect === UiComposerKeys.EMPTY) {
                        effect = f(coroutineScope, this)
                        composerImpl.updateRememberedValue(effect)
                    }
                    @Suppress("UNCHECKED_CAST")
                    Effects.disposableEffect(coroutineScope, this, effect as (Any?) -> Any?, composerImpl)
                    composerImpl.endGroup(false)
                } else {
                    composerImpl.startReplaceGroup(467712929)
                    composerImpl.endGroup(false)
                }
                composerImpl.endGroup(false)
            } else {
                composerImpl.startReplaceGroup(467722849)
                composerImpl.endGroup(false)
            }
        } else {
            composerImpl.skipToGroupEnd()
        }
        val restartScope = composerImpl.endRestartGroup()
        if (restartScope != null) {
            // On recomposition, animateTo runs again with the same state and flags.
            restartScope.block = RecomposeBlock(this, state, changed, 21)
        }
    }

    fun getTargetSegment(): SegmentState = (targetState as SnapshotState).value as SegmentState

    internal fun currentValue() = (stateHolder.stateValue as SnapshotState).value

    fun play(): Long {
        // Child nodes delegate up the tree, so the whole tree reads the root's single play time.
        return parent?.play() ?: (SnapshotRecords.readable(playTime.firstRecord, playTime) as LongStateRecord).value
    }

    internal fun hasRunningAnimations(): Boolean {
        // Checks recursively, so a running animation anywhere below this node counts.
        return animations.any { !((it.finishedState as SnapshotState).value as Boolean) } ||
            childTransitions.any { it.hasRunningAnimations() }
    }

    internal fun isInTransition(): Boolean = (isTransitioning as SnapshotState).value as Boolean

    /**
     * Takes the maximum over this node's animations and all children, recursively. For example,
     * durations 300 and 500 plus a child of 700 give 700, and a node with nothing gives 0.
     */
    fun getTotalDurationNanos(): Long {
        var schedule = 0L
        animations.forEach {
            val duration = it.durationState
            schedule = kotlin.math.max(schedule, (SnapshotRecords.readable(duration.firstRecord, duration) as LongStateRecord).value)
        }
        childTransitions.forEach { schedule = kotlin.math.max(schedule, it.getTotalDurationNanos()) }
        return schedule
    }

    internal fun seek(playTimeNanos: Long, toEnd: Boolean) {
        // The first seek after a reset records its play time as the start and marks the holder
        // running.
        if ((SnapshotRecords.readable(startTime.firstRecord, startTime) as LongStateRecord).value == Long.MIN_VALUE) {
            startTime.setLong(playTimeNanos)
            (stateHolder.running as SnapshotState).value = true
        } else if (!((stateHolder.running as SnapshotState).value as Boolean)) {
            (stateHolder.running as SnapshotState).value = true
        }
        (isStarted as SnapshotState).value = false
        // This stays true only if every animation has finished and every child has reached its
        // target, and only then does finish run.
        var nodeSize = true
        animations.forEach {
            if (!((it.finishedState as SnapshotState).value as Boolean)) {
                // With toEnd, each animation is evaluated at its own duration, so it lands on its
                // final value and velocity.
                val time = if (toEnd) it.animation().durationNanos() else playTimeNanos
                it.updateValue(it.animation().valueAt(time))
                it.velocity = it.animation().velocityAt(time)
                if (it.animation().isFinishedAt(time)) {
                    (it.finishedState as SnapshotState).value = true
                }
            }
            if (!((it.finishedState as SnapshotState).value as Boolean)) {
                nodeSize = false
            }
        }
        childTransitions.forEach {
            // Children already at their target are not seeked again, but the check after the seek
            // still decides whether this node can finish.
            if ((it.currentState as SnapshotState).value != it.currentValue()) {
                it.seek(playTimeNanos, toEnd)
            }
            if ((it.currentState as SnapshotState).value != it.currentValue()) {
                nodeSize = false
            }
        }
        if (nodeSize) {
            finish()
        }
    }

    private fun finish() {
        startTime.setLong(Long.MIN_VALUE)
        (stateHolder.stateValue as SnapshotState).value = (currentState as SnapshotState).value
        // Only the root resets its play time, because children read the root's time through
        // play().
        if (parent == null) {
            playTime.setLong(0L)
        }
        (stateHolder.running as SnapshotState).value = false
        // Finishing spreads down the tree, so every child also copies its target into its holder
        // and stops running.
        childTransitions.forEach { it.finish() }
    }

    fun snapTo(initialState: Any?, target: Any?) {
        startTime.setLong(Long.MIN_VALUE)
        (stateHolder.running as SnapshotState).value = false
        // Nothing is reset when the node is already transitioning between exactly these two
        // states. Children that are transitioning are still re-snapped to their own values, and
        // every animation is reset.
        if (!isInTransition() || currentValue() != initialState || (currentState as SnapshotState).value != target) {
            if (currentValue() != initialState) {
                (stateHolder.stateValue as SnapshotState).value = initialState
            }
            (currentState as SnapshotState).value = target
            (isTransitioning as SnapshotState).value = true
            (targetState as SnapshotState).value = TransitionSegment(initialState, target)
        }
        childTransitions.forEach {
            if (it.isInTransition()) {
                it.snapTo(it.currentValue(), (it.currentState as SnapshotState).value)
            }
        }
        animations.forEach { it.resetAnimation() }
    }

    fun updateTargetState(state: Any?) {
        val current = currentState as SnapshotState
        if (current.value != state) {
            (targetState as SnapshotState).value = TransitionSegment(current.value, state)
            // Before the target moves, the holder is set to the old target so that the new segment
            // starts from where the previous one ended.
            if (currentValue() != current.value) {
                (stateHolder.stateValue as SnapshotState).value = current.value
            }
            (currentState as SnapshotState).value = state
            if ((SnapshotRecords.readable(startTime.firstRecord, startTime) as LongStateRecord).value == Long.MIN_VALUE) {
                (isStarted as SnapshotState).value = true
            }
            animations.forEach { (it.resetValueState as SnapshotFloatState).setFloat(-2.0F) }
        }
    }

    /**
     * Each animation is followed by ", ", including the last one.
     */
    override fun toString(): String {
        var result = "Transition animation values: "
        animations.forEach { result = result + it + ", " }
        return result
    }
}
