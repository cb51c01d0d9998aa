package ai.fenribex.grammargpt.data.api

/** Thrown when the translation source and target resolve to the same language. */
class SameLanguagePairException : Exception("Source and target languages are the same")
