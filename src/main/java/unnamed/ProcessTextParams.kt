package unnamed

/** Parameters of a text request (GrammarUseCase's). */
typealias ProcessTextParams = ai.fenribex.grammargpt.domain.usecase.grammar.GrammarUseCase.Params
