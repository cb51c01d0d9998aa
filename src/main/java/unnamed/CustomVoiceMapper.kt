package unnamed

import ai.fenribex.grammargpt.data.dto.humanizer.CustomVoiceDto
import ai.fenribex.grammargpt.data.dto.humanizer.VoiceSummaryDto

fun VoiceSummaryDto.toVoiceSummary(): VoiceSummary = VoiceSummary(tone.orEmpty(), formality.orEmpty(), style.orEmpty())

/** Missing id or name become empty strings, a missing summary an empty one. */
fun CustomVoiceDto.toCustomVoice(): CustomVoice = CustomVoice(
    id = id.orEmpty(),
    name = name.orEmpty(),
    subSummary = subSummary,
    summary = summary?.toVoiceSummary() ?: VoiceSummary("", "", ""),
    profile = profile,
    description = description,
    writingSample = writingSample,
    createdAt = createdAt,
)
