package unnamed

/**
 * Pairs an optional label with an optional listener and compares them as a value: two instances
 * are equal when both label and action are equal, and nulls are allowed.
 */
internal class LabeledAction(
    val label: String?,
    val action: Listener?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LabeledAction) return false

        if (label != other.label) return false
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        var result = label?.hashCode() ?: 0
        // A null part contributes 0, which matches equals treating two nulls as equal.
        result = 31 * result + (action?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AccessibilityAction(label=$label, action=$action)"
    }
}
