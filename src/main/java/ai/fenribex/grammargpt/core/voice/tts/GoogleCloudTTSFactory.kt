/*
 * Builds a GoogleCloudTTS whose synthesize and voices APIs share one default endpoint config and
 * one token manager. Both requests therefore go through the same endpoints and get their tokens
 * from the same source.
 */
package ai.fenribex.grammargpt.core.voice.tts

import ai.fenribex.grammargpt.core.voice.tts.api.SynthesizeApiImpl
import ai.fenribex.grammargpt.core.voice.tts.api.VoicesApiImpl
import ai.fenribex.speechtotext.token.GoogleServiceTokenManager

internal object GoogleCloudTTSFactory {
    fun create(tokenManager: GoogleServiceTokenManager): GoogleCloudTTS {
        val config = GoogleCloudAPIConfig()
        return GoogleCloudTTS(
            SynthesizeApiImpl(
                config = config, tokenManager = tokenManager
            ),
            VoicesApiImpl(
                config = config, tokenManager = tokenManager
            )
        )
    }
}
