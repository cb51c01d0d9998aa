package ai.fenribex.grammargpt.domain.model.paraphrase.dialect

/** An English dialect a paraphrase is written in; code is sent to the API. */
enum class ParaphraseDialect(val code: String) {
    EN_US("en-US"),
    EN_GB("en-GB"),
    EN_CA("en-CA"),
    EN_AU("en-AU"),
    EN_IN("en-IN");
}
