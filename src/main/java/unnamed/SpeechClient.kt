package unnamed

import com.google.cloud.speech.v1.SpeechGrpc
import io.grpc.ManagedChannel

/** The gRPC channel to Google Cloud Speech and the stub that streams over it; SpeechAPI rebuilds both per token. */
class SpeechClient {
    var channel: ManagedChannel? = null
    var stub: SpeechGrpc.SpeechStub? = null
}
