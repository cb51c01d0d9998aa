/*
 * Holds a text with its source and target language strings, extending ChangeTargetBase.
 */
package unnamed

data class Swap(
    val sourceLang: String,
    val targetLang: String,
    val text: String,
) : ChangeTargetBase()
