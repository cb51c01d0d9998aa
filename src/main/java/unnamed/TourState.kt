package unnamed

/**
 * UI state for the tour screen.
 *
 * @property selectedIndex Currently selected index.
 * @property features Features shown in the tour.
 */
data class TourState(
    val selectedIndex: Int,
    val features: List<FeatureItem>
)
