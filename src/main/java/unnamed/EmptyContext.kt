package unnamed

// Context element whose scale is always zero.
object EmptyContext : CoroutineContextElement {
    /**
     * One shared instance with no state, so every caller gets this fixed scale.
     */
    override fun getDefaultScale(): Float {
        return 0.0f
    }
}
