/*
 * Two regenerate actions; fromName matches exact, case-sensitive names and returns null for
 * anything else.
 */
package ai.fenribex.grammargpt.ui.email

enum class RegenerateAction {
    DIRECT_STORE,
    REWARD_ADS;

    companion object {
        fun fromName(name: String) : RegenerateAction? {
            for (i in values()) {
                if (i.name == name) return i
            }
            return null
        }
    }
}
