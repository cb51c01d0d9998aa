/*
 * Stateless onboarding event: every instance equals every other, the fixed hash code keeps hashing
 * consistent with that, and toString names the skipped page.
 */
package unnamed

import ai.fenribex.grammargpt.feature.onboarding.onboarding10.OnboardingEvent

class TrackSkipPersonalization : OnboardingEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is TrackSkipPersonalization
    }

    override fun hashCode(): Int {
        return -894995612
    }

    override fun toString(): String {
        return "TrackSkip(skipPage=skip_personalization)"
    }
}
