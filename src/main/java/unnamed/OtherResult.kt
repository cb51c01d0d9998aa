package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

data class OtherResult(
    val text: String,
    val endpoint: Endpoint,
    val resultOutput: String
) : RegexCompiler() {
    /**
     * Prints as "Other(...)", not under the class name OtherResult.
     */
    override fun toString(): String =
        "Other(text=$text, endpoint=$endpoint, resultOutput=$resultOutput)"
}
