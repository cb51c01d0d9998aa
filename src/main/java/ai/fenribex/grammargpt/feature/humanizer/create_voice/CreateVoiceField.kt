package ai.fenribex.grammargpt.feature.humanizer.create_voice

import unnamed.IssueCounts

/** The two inputs of the create-voice sheet. */
enum class CreateVoiceField {
    Description,
    Sample;

    /** Whether the Analyze check found this field too short or too long. */
    fun hasIssue(issues: IssueCounts): Boolean = when (this) {
        Description -> issues.descOver != null || issues.descUnder != null
        Sample -> issues.sampleOver != null || issues.sampleUnder != null
    }
}

/** How an input of the create-voice sheet is outlined. */
enum class InputHighlightKind { None, Blue, Error }
