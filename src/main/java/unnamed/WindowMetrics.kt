/*
 * Value holder pairing dt bounds with a density; the Rect constructor wraps the rect in dt first.
 * Equality needs the same exact class, equal bounds and an equal density. hashCode combines the
 * same two fields as 31 × bounds hash + density hash.
 */
package unnamed

import android.graphics.Rect

class WindowMetrics {
    val bounds: dt
    val density: Float

    constructor(bounds: dt, density: Float) {
        this.bounds = bounds
        this.density = density
    }

    constructor(density: Float, bounds: Rect) : this(
        dt(bounds),
        density
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other?.javaClass != WindowMetrics::class.java) {
            return false
        }
        other as WindowMetrics
        if (!this.bounds.equals(other.bounds)) {
            return false
        }
        return this.density == other.density
    }

    override fun hashCode(): Int {
        val hashCode = this.bounds.hashCode() * 31
        return density.hashCode() + hashCode
    }

    override fun toString(): String {
        return "WindowMetrics(_bounds=$bounds, density=${this.density})"
    }
}
