package unnamed

/** Told when the user taps "unlock now" on a locked paraphrase tone. */
fun interface ParaphraseUnlockListener {
    fun onUnlockClick()
}
