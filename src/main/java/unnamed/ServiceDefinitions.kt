/*
 * Builds speech-to-text and text-to-speech objects as two-argument definition functions. For ids 0
 * to 3, the first argument is a DefinitionScope from which dependencies are fetched by class with
 * no qualifier or parameters, and the second argument is ignored. The ids depend on each other:
 * the token manager from id 0 is needed by ids 2 and 3, and the SpeechContext from id 1 by id 2.
 * All of them must therefore be resolvable from the same scope.
 */
package unnamed

import ai.fenribex.grammargpt.core.voice.tts.GoogleCloudTTSFactory
import ai.fenribex.speechtotext.api.SpeechAPI
import ai.fenribex.speechtotext.token.GoogleServiceTokenManager
import ai.fenribex.speechtotext.token.GoogleTokenService

// Single definitions for the speech and TTS services, selected by id.
class ServiceDefinition(@JvmField val id: Int) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (id) {
            0 -> {
                val scope = first as DefinitionScope
                GoogleServiceTokenManager(
                    scope.get(TokenStore::class, null, null) as TokenStore,
                    scope.get(GoogleTokenService::class, null, null) as GoogleTokenService
                )
            }
            1 -> {
                val scope = first as DefinitionScope
                SpeechContext(ScopeExtensions.context(scope))
            }
            2 -> {
                val scope = first as DefinitionScope
                SpeechAPI(
                    scope.get(SpeechService::class, null, null) as SpeechService,
                    scope.get(SpeechContext::class, null, null) as SpeechContext,
                    scope.get(GoogleServiceTokenManager::class, null, null) as GoogleServiceTokenManager
                )
            }
            3 -> {
                val scope = first as DefinitionScope
                GoogleCloudTTSFactory.create(
                    scope.get(GoogleServiceTokenManager::class, null, null) as GoogleServiceTokenManager
                )
            }
            else -> com.inmobi.media.gi.a(first as String, second as Map<String, String>)
        }
    }
}
