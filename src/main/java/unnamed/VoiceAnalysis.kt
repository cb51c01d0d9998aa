package unnamed

/** What the backend read from a writing sample: a suggested voice name and its summaries. */
data class VoiceAnalysis(val suggestedName: String, val subSummary: String, val summary: VoiceSummary)

/** A custom voice the backend saved (create, or humanize with a draft voice). */
typealias VoiceDraft = CustomVoice
