package unnamed

import ai.fenribex.speechtotext.api.SpeechAPI
import com.google.cloud.speech.v1.RecognitionConfig
import com.google.cloud.speech.v1.StreamingRecognitionConfig
import com.google.cloud.speech.v1.StreamingRecognizeRequest
import com.google.cloud.speech.v1.StreamingRecognizeResponse
import com.google.protobuf.ByteString
import io.grpc.stub.StreamObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Streams microphone audio to Google Cloud Speech (streamingRecognize) through the client that
 * SpeechAPI connects, and hands each transcript to the listener.
 */
class SpeechRecognizer : KoinComponent {
    var client: SpeechClient? = null
    var requestObserver: StreamObserver<StreamingRecognizeRequest>? = null

    /** A token for the stream: connects SpeechAPI afresh and returns it, or "" when there is none. */
    suspend fun getAccessToken(scope: CoroutineScope): String = withContext(scope.coroutineContext + Dispatchers.IO) {
        val api = get<SpeechAPI>()
        api.connectWithFreshToken()
        if (client?.stub == null) "" else api.tokenManager.getValidToken().orEmpty()
    }

    /** Opens a stream for 16-bit mono PCM at [sampleRate]; false when there is no client yet. */
    fun startRecognizing(sampleRate: Int, onText: (String, Boolean) -> Unit, onError: (Throwable) -> Unit): Boolean {
        val stub = client?.stub ?: return false
        val observer = stub.streamingRecognize(object : StreamObserver<StreamingRecognizeResponse> {
            override fun onNext(response: StreamingRecognizeResponse) {
                for (result in response.resultsList) {
                    val text = result.alternativesList.firstOrNull()?.transcript ?: continue
                    if (text.isNotBlank()) onText(text, result.isFinal)
                }
            }

            override fun onError(t: Throwable) = onError(t)

            override fun onCompleted() {}
        })
        observer.onNext(
            StreamingRecognizeRequest.newBuilder().setStreamingConfig(
                StreamingRecognitionConfig.newBuilder().setConfig(
                    RecognitionConfig.newBuilder().setLanguageCode("en-US")
                        .setEncoding(RecognitionConfig.AudioEncoding.LINEAR16)
                        .setSampleRateHertz(sampleRate).build()
                ).setInterimResults(true).setSingleUtterance(false).build()
            ).build()
        )
        requestObserver = observer
        return true
    }

    fun recognize(data: ByteArray, size: Int) {
        requestObserver?.onNext(StreamingRecognizeRequest.newBuilder().setAudioContent(ByteString.copyFrom(data, 0, size)).build())
    }
}
