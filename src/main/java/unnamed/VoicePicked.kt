/*
 * A VoiceEvent that carries the chosen voice as a CacheUtils value.
 */
package unnamed

data class VoicePicked(val voice: CacheUtils) : VoiceEvent()
