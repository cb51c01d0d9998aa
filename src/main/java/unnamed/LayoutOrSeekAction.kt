/*
 * One lambda class serves as either a placement block or a frame callback, depending on kind.
 * value acts as a pixel offset in the first case and as a duration scale in the second.
 */
package unnamed

// Kind 0 places the child shifted left by [value]; other kinds advance a transition for each frame time.
class CallbackWrapper(val target: Any, val value: Float, val kind: Int) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val drawScope = it as CanvasDrawer
                val legacyX = -drawScope.roundToPx(value)
                drawScope.place(target as DrawStyle, legacyX, 0, 0f)
            }
            else -> {
                val frameTime = it as Long
                val transition = target as TransitionNode
                if (!transition.isInTransition()) {
                    val startTimeState = transition.startTimeState
                    // A start time of Long.MIN_VALUE means unset. The first frame seen becomes the
                    // start and marks the transition running, so playTime is 0 on that frame.
                    if ((SnapshotReader.readable(startTimeState.record, startTimeState) as LongStateRecord).value == Long.MIN_VALUE) {
                        startTimeState.setLongValue(frameTime)
                        (transition.stateHolder.isRunningState as MutableStateImpl<Any?>).setValue(true)
                    }
                    var playTime = frameTime - (SnapshotReader.readable(startTimeState.record, startTimeState) as LongStateRecord).value
                    // Scale the play time by the duration scale unless animations are disabled
                    if (value != 0.0f) {
                        // For example, an elapsed 1000 with scale 2.0 gives 500. A scale of 0
                        // skips the division and passes true to updatePlayTime instead.
                        playTime = MathHelper.roundToLong(playTime.toDouble() / value)
                    }
                    // Only a transition with no parent stores its play time in its own state; a
                    // child transition only receives updatePlayTime.
                    if (transition.parent == null) {
                        transition.playTimeState.setLongValue(playTime)
                    }
                    transition.updatePlayTime(playTime, value == 0.0f)
                }
            }
        }
    }
}
