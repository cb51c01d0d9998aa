/*
 * Audio output settings whose setters throw OutOfScopeException on out-of-range values, leaving
 * the old value in place.
 */
package ai.fenribex.grammargpt.core.voice.tts.model

import ai.fenribex.grammargpt.core.voice.tts.exception.OutOfScopeException

class AudioConfig {
    var audioEncoding: AudioEncoding = AudioEncoding.LINEAR16
    var pitch: Float = 0.0f
        set(value) {
            // Exclusive bounds: -20 or 20 throws, 19.5 is stored.
            if (value <= -20 || value >= 20)
                throw OutOfScopeException("")
            field = value
        }

    var speakingRate = 1.0f
        set(value) {
            // Inclusive bounds: 0.25 and 4.0 pass, 0.2 throws.
            if (value < 0.25 || value > 4.0)
                throw OutOfScopeException("")
            field = value
        }
}
