/*
 * A ScreenAction carrying one text string; as a data class, equal texts make equal actions.
 */
package unnamed

data class OpenHumanizer(
    val text: String
) : ScreenAction()
