/*
 * Carries edited description text as a CreateVoiceAction value.
 */
package unnamed

data class DescChanged(val text: String) : CreateVoiceAction
