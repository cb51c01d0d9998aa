/*
 * An ad event that asks for an interstitial by id. Equality and hash use only interId, so two
 * events with the same id are equal.
 */
package unnamed

class ShowInterEvent(val interId: String) : AdEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShowInterEvent) return false

        if (interId != other.interId) return false

        return true
    }

    override fun hashCode(): Int {
        return interId.hashCode()
    }

    override fun toString(): String {
        return "ShowInter(interId=$interId)"
    }

}
