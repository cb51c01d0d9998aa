package unnamed

import androidx.window.extensions.embedding.ActivityStack

/**
 * The class that represents the state of an activity stack as well as its token. It consists of
 * a list of the activities in the stack, a boolean that represents the emptiness of it, and
 * a token.
 */
class ActivityStackState(
    /**
     * The list of activities in the stack.
     */
    val activitiesInProcess: List<*>,
    /**
     * The boolean that represents the emptiness of the stack.
     */
    val isEmpty: Boolean,
    /**
     * The token of the stack.
     */
    val token: ActivityStack.Token?
) {
    /**
     * States are equal only when activity list, emptiness flag and token all match; the list
     * compares by its own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is ActivityStackState) {
            return false
        }

        if (activitiesInProcess != other.activitiesInProcess) {
            return false
        }

        if (isEmpty != other.isEmpty) {
            return false
        }

        if (token != other.token) {
            return false
        }

        return true
    }

    /**
     * The hash is derived only from the three fields equals compares, so equal states hash alike.
     * A null token contributes 0.
     */
    override fun hashCode(): Int = BoolHasher.combine(
        activitiesInProcess.hashCode() * 31,
        31,
        isEmpty
    ) + (token?.hashCode() ?: 0)

    override fun toString(): String {
        return "ActivityStack{" +
                "activitiesInProcess=" + activitiesInProcess +
                ", isEmpty=" + isEmpty +
                ", token=" + token +
                '}'
    }
}
