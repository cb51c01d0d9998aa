package unnamed

import androidx.compose.ui.MotionDurationScale

// Context element whose scale is always zero.
object EmptyContext : MotionDurationScale {
    /**
     * One shared instance with no state, so every caller gets this fixed scale.
     */
    override val scaleFactor: Float
        get() = 0.0f
}
