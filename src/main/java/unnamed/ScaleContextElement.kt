package unnamed

import androidx.compose.ui.MotionDurationScale

/**
 * Context element whose duration scale is always 1.
 */
class ScaleContextElement : MotionDurationScale {

    /**
     * A constant 1 means durations run unscaled.
     */
    override val scaleFactor: Float
        get() = 1.0f
}
