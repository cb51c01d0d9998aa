/*
 * Data record pairing email content and subject with its EmailGenerate parameters.
 */
package unnamed

data class NavigateToEmailResult(val content: String, val subject: String, val emailParams: EmailGenerate) :
    ParaphraseConfigBase()
