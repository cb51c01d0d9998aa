/*
 * Unchecked exception that AudioConfig setters throw with an empty message.
 */
package ai.fenribex.grammargpt.core.voice.tts.exception

class OutOfScopeException(str: String) : RuntimeException(str)
