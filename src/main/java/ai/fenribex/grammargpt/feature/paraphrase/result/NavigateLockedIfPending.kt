package ai.fenribex.grammargpt.feature.paraphrase.result

private suspend fun RephraseFragment.navigateLockedIfPending() {
    // The pending option is consumed only once its instruction text is available
    val params = viewModel.pendingOptions?.let { option ->
        val text = viewModel.extraInstruction?.takeIf {
            it.isNotEmpty()
        } ?: return
        // Cleared only here, so a pending option without instruction text stays pending for a
        // later call.
        viewModel.pendingOptions = null
        option to text
    } ?: return
    val (option, text) = params

    bottomActionBar?.sendText(text)
    selectTone(option.tone, option.index, option.trigger)
}
