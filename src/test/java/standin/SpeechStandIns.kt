package standin

import android.os.Looper
import android.util.Base64
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import unnamed.RemoteConfigs

/**
 * The Cloud Speech stand-in. It must listen where the app's code dials (speech.googleapis.com:443,
 * mapped to 127.7.0.1 by the test JVM's hosts file), so another JVM's test may hold that port for a
 * while: start it again until the port is free.
 */
fun speechStandIn(): StandInProcess {
    val deadline = System.currentTimeMillis() + 120_000
    while (true) {
        try {
            return StandInProcess("stubs/speech/speech_server.py")
        } catch (e: Exception) {
            if (System.currentTimeMillis() > deadline) throw e
            Thread.sleep(2_000)
        }
    }
}

/**
 * The token service's and Cloud Speech's stand-ins running, their certificate trusted through the
 * JVM's trust store settings, the token service's address served as remote config's (once the
 * app's start has loaded its config), and the microphone playing [text] as espeak-ng speaks it,
 * then, if [live], silence in real time until the app stops recording.
 * The app reaches them through its own chain (App Check token, token service, speech). Close undoes it all.
 */
class SpokenInput(text: String, live: Boolean = false) : AutoCloseable {
    private val token = StandInProcess("stubs/speech/token_server.py", "0")
    private val speech = try { speechStandIn() } catch (e: Exception) { token.close(); throw e }
    private val trust = mapOf("javax.net.ssl.trustStore" to speech.value("truststore"), "javax.net.ssl.trustStorePassword" to "changeit", "javax.net.ssl.trustStoreType" to "PKCS12")

    init {
        trust.forEach { (key, value) -> System.setProperty(key, value) }
        shadowOf(Looper.getMainLooper()).idle()
        RemoteConfigs.authServerConfig.served = """{"baseUrl":"http://127.0.0.1:${token.port}/"}"""
        val pcm = spokenRecording(text)
        var offset = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                if (live && offset == pcm.size) {
                    Thread.sleep(sizeInBytes / 32L)
                    audioData.fill(0, offsetInBytes, offsetInBytes + sizeInBytes)
                    return sizeInBytes
                }
                val size = minOf(sizeInBytes, pcm.size - offset)
                System.arraycopy(pcm, offset, audioData, offsetInBytes, size)
                offset += size
                return size
            }
        })
    }

    override fun close() {
        ShadowAudioRecord.clearSource()
        RemoteConfigs.authServerConfig.served = ""
        trust.keys.forEach { System.clearProperty(it) }
        token.close()
        speech.close()
    }
}

/** 16 kHz 16-bit mono PCM of [text] spoken by espeak-ng (which writes 22050 Hz WAV). */
fun spokenRecording(text: String): ByteArray {
    val wav = File.createTempFile("speech-", ".wav")
    try {
        val process = ProcessBuilder("espeak-ng", "-v", "en-us", "-s", "150", "-w", wav.path, text).start()
        assertEquals(0, process.waitFor())
        val bytes = wav.readBytes()
        val rate = ByteBuffer.wrap(bytes, 24, 4).order(ByteOrder.LITTLE_ENDIAN).int
        val samples = ByteBuffer.wrap(bytes, 44, bytes.size - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val count = (samples.remaining().toLong() * 16000 / rate).toInt()
        val out = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until count) {
            val position = i.toDouble() * rate / 16000
            val j = position.toInt().coerceAtMost(samples.limit() - 2)
            val fraction = position - j
            out.putShort((samples[j] * (1 - fraction) + samples[j + 1] * fraction).toInt().toShort())
        }
        return out.array()
    } finally {
        wav.delete()
    }
}

/** An App Check token as Firebase issues one (a JWT) expiring at [exp], for tests that hand the token service a token of their own (an expired one). */
fun appCheckJwt(exp: Long = System.currentTimeMillis() / 1000 + 600): String {
    fun part(json: String) = Base64.encodeToString(json.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    return part("""{"alg":"none"}""") + "." + part("""{"sub":"test-device","exp":$exp}""") + ".sig"
}
