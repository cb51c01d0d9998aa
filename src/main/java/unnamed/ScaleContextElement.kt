package unnamed

/**
 * Context element whose duration scale is always 1.
 */
class ScaleContextElement : DurationScale {

    /**
     * A constant 1 means durations run unscaled.
     */
    override fun getScale(): Float {
        return 1.0f
    }
}
