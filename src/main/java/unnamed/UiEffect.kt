package unnamed

/** A one-off outcome of a tool request that the screen handles once: a result or an error. */
sealed interface UiEffect

typealias TranslateEffect = UiEffect

/** The email compose panel's effects. */
typealias ComposeEffect = UiEffect

/** The request succeeded; usage is the token usage the backend reported, if any. */
data class ResultEffect(val usage: TokenUsage?) : UiEffect {
    val response: TokenUsage? get() = usage
}

/** The request failed with this error. */
data class ErrorEffect(val error: Throwable?) : UiEffect {
    val throwable: Throwable? get() = error
}

/** The keyboard grammar panel's effects. */
typealias FixGrammarUiEffect = UiEffect

/** The keyboard paraphrase panels' effects. */
typealias BaseEffect = UiEffect
