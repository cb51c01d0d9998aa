package ai.fenribex.grammargpt.feature.grammar

private fun GrammarCheckFragment.mountHumanizerSheetHost(grammarCheckDelegate: GrammarCheckDelegate) {
    val host =
        HumanizerSheetHost(
            activity = requireActivity(),
            lifecycleOwner = viewLifecycleOwner,
            onEvent = grammarCheckDelegate::onUiEvent,
        )
    // Stored before setup, so the field is set by the time the sheets are wired.
    humanizerSheetHost = host
    host.setupHumanizerResultSheets()
}
