package ai.fenribex.grammargpt.ui.email

/**
 * Constant names are fromName's lookup keys, so renaming one breaks matching.
 */
enum class EmailRegenerationAction {
  DIRECT_STORE,
  REWARD_ADS;

  companion object {
    // Returns the action whose name matches exactly, or null if none does
    fun fromName(name: String): EmailRegenerationAction? {
      for (action in values()) {
        if (action.name == name)
          return action
      }
      return null
    }
  }
}
