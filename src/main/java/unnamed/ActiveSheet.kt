package unnamed

/** Which sheet the humanizer screen shows over its input. */
sealed interface ActiveSheet

/** No sheet open. */
data object NoSheet : ActiveSheet

/** The same closed state under the name the sheet host uses. */
typealias HiddenSheet = NoSheet

/** The humanized results. */
data object ResultSheet : ActiveSheet

/** The voice picker; [returnToResult] when it was opened from the results. */
data class VoiceSheet(val returnToResult: Boolean) : ActiveSheet

/** Creating a custom voice; [returnToResult] when it was opened from the results. */
data class CreateVoiceSheet(val returnToResult: Boolean) : ActiveSheet
