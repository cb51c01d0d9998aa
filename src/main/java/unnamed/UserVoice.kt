/*
 * A VoiceSelection case that carries one VoiceDraft.
 */
package unnamed

data class UserVoice(
    val voice: VoiceDraft,
) : VoiceSelection()
