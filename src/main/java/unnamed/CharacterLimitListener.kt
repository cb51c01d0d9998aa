package unnamed

/** The character-limit dialog's upgrade button (free users). */
interface CharacterLimitListener {
    fun onUpgradeClick()
}
