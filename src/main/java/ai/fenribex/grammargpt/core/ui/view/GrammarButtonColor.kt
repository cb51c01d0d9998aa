package ai.fenribex.grammargpt.core.ui.view

/** The current code's name for [ai.fenribex.grammargpt.views.GrammarButtonColor]. */
typealias GrammarButtonColor = ai.fenribex.grammargpt.views.GrammarButtonColor
