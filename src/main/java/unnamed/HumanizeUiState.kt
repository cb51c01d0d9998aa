package unnamed

/** The humanize suggestion of the grammar result: where it stands, its input, voice and outcome, per request. */
data class HumanizeUiState(
    val status: HumanizeStatus? = null,
    val input: String = "",
    val voice: HumanizerVoice? = null,
    val result: String? = null,
    val requestId: Int = 0,
    val error: Throwable? = null,
)

sealed class HumanizeStatus

/** The humanize request is running. */
object HumanizeProcessing : HumanizeStatus()

/** No voice is picked yet; the request waits for one. */
data class HumanizeVoicePending(val fromResult: Boolean) : HumanizeStatus()
