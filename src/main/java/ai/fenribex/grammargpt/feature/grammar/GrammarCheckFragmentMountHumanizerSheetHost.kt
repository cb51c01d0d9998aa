/*
 * Attaches the humanizer result sheets to a Compose host in the fragment's layout, wired to the
 * view model's UI state and event handler under the view's lifecycle.
 */
package ai.fenribex.grammargpt.feature.grammar

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.FragmentCheckGrammarV2Binding
import androidx.compose.ui.platform.ComposeView

internal fun GrammarCheckFragment.mountHumanizerSheetHost(binding: FragmentCheckGrammarV2Binding) {
    // The V1 result area holds the sheets' composition; V2 shows no humanize suggestions.
    val composeView = binding.root.findViewById<ComposeView>(R.id.humanizerSheetHost) ?: return
    val host =
        HumanizerSheetHost(
            composeView = composeView,
            lifecycleOwner = viewLifecycleOwner,
            state = grammarViewModel.uiStateFlow,
            onEvent = grammarViewModel::onHumanizerSheetEvent,
        )
    humanizerSheetHost = host
    host.setupHumanizerResultSheets()
}
