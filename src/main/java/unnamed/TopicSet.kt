package unnamed

import java.util.Objects

/**
 * This class represents a set of topics. Two sets are equal if they contain the same topics, disregarding order.
 *
 */
class TopicSet

/**
 * Creates a new set of topics.
 * @param topics The topics in the set.
 */
constructor(// The topics in the set.
    val topics: List<Any>
) {
    /**
     * Returns whether the topics in this set and the given set are the same.
     * @param aOther The set to compare.
     * @return true if both hold the same number of topics and the same topics, disregarding order, and false otherwise.
     */
    override fun equals(aOther: Any?): Boolean {
        if (this === aOther) {
            return true
        }
        if (aOther !is TopicSet) {
            return false
        }
        // Duplicates are not counted: [a, a, b] and [a, b, b] have the same size and the same
        // distinct topics, so they compare equal.
        return topics.size == aOther.topics.size &&
                HashSet(topics) == HashSet(aOther.topics)
    }

    /**
     * Returns the hash code of this object.
     * @return A hash code computed from the topics list.
     */
    override fun hashCode(): Int {
        return Objects.hash(HashSet(topics))
    }

    /**
     * Returns the string representation of this object.
     * @return The string "Topics=" followed by the toString of the topics collection.
     */
    override fun toString(): String {
        return "Topics=$topics"
    }
}
