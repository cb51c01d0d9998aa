/*
 * Holds the two REST endpoints the TTS API classes are built with.
 */
package ai.fenribex.grammargpt.core.voice.tts

internal data class GoogleCloudAPIConfig(
    val mSynthesizeEndpoint: String = "https://texttospeech.googleapis.com/v1/text:synthesize",
    val mVoicesEndpoint: String = "https://texttospeech.googleapis.com/v1/voices"
)
