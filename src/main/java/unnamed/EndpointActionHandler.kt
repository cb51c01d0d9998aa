/*
 * Callback that acts on an endpoint, with the kind value choosing the action. Kind 0 reports a
 * toggle with the argument cast to Boolean. Any other kind sets up a FeatureActionView for the
 * endpoint, unbadged and unlocked.
 */
package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.feature.home.view.FeatureActionView
import android.view.View

internal class EndpointActionHandler(
    private val endpoint: Endpoint,
    @Suppress("UNUSED_PARAMETER") otherEndpoint: Endpoint?,
    private val kind: Int,
) : (Any?) -> Unit {
    /**
     * This constructor fixes kind 0, the toggle tracker.
     */
    constructor(endpoint: Endpoint) : this(endpoint, null, 0)

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                EndpointTracker.trackToggle(endpoint, p1 as Boolean)
            }
            1 -> {
                (p1 as View as? FeatureActionView)?.setup(endpoint, showBadge = false, isLocked = false)
            }
            else -> {
                (p1 as View as? FeatureActionView)?.setup(endpoint, showBadge = false, isLocked = false)
            }
        }
    }
}
