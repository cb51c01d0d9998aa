package ai.fenribex.grammargpt.core.tracking

/** What started a paraphrase request, as tracked: a tap on the paraphrase action or a dialect change. */
enum class ParaphraseTrigger(val value: String) {
    MANUAL("manual"),
    DIALECT_CHANGE("dialect_change")
}
