package unnamed

/** The composed email's result screen: the shown subject and body, its page among the generated ones, loading. */
data class EmailResultUiState(
    val subject: String = "",
    val content: String = "",
    val currentPage: Int = 1,
    val totalPages: Int = 1,
    val isLoading: Boolean = false,
)

/** The composer's inputs a result screen regenerates from. */
typealias EmailGenerateInput = EmailGenerate

/** A one-shot signal of the email result screen. */
sealed class ScreenEvent {
    /** Another generated email is shown. */
    object PageChanged : ScreenEvent()
}
