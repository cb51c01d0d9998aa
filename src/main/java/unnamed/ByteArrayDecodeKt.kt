/*
 * Decodes bytes as strict UTF-8 and falls back to Windows-1252 when they are not valid UTF-8.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction

val windows1252: Charset = Charset.forName("windows-1252")

fun ByteArray.decodeUtf8OrWindows1252(): String {
    return try {
        // REPORT makes bad input throw instead of being silently replaced, and that exception
        // triggers the fallback.
        Charsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT)
            .decode(ByteBuffer.wrap(this)).toString()
    } catch (e: CharacterCodingException) {
        String(this, windows1252)
    }
}
