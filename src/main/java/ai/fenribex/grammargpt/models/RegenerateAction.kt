/*
 * Names the regenerate actions and looks one up by its exact name.
 */
package ai.fenribex.grammargpt.models

enum class RegenerateAction {
    DIRECT_STORE, REWARD_ADS, NOTHING;

    companion object {
        /**
         * Matching is case-sensitive, and an unknown name returns null rather than throwing the
         * way valueOf does.
         */
        fun getRegenerateAction(name: String): RegenerateAction? {
            for (action in RegenerateAction.values()) {
                if (action.name == name) {
                    return action
                }
            }
            return null
        }
    }
}
