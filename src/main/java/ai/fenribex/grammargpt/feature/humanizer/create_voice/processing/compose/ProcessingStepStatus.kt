package ai.fenribex.grammargpt.feature.humanizer.create_voice.processing.compose

/** A step of the voice analysis as the processing screen shows it. */
enum class ProcessingStepStatus { Pending, Running, Completed }
