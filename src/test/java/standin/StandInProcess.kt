/*
 * Starts a Python script as a child process and reads its standard output until it has printed its
 * opening lines. The port comes from the "listening on" line, value finds any other line by its
 * prefix, and close ends the process.
 */
package standin

import java.io.BufferedReader
import java.io.File
import java.util.concurrent.TimeUnit

/** A loopback stand-in from stubs/ run as a child process; [lines] are what it printed before serving. */
class StandInProcess(script: String, vararg args: String) : AutoCloseable {
    private val process: Process = ProcessBuilder(listOf("python3", File(script).absolutePath) + args)
        .redirectError(ProcessBuilder.Redirect.INHERIT).start()
    val lines = mutableListOf<String>()
    val port: Int

    init {
        try {
            val reader: BufferedReader = process.inputStream.bufferedReader()
            // The scripts named here print two lines before serving, and so does any script run
            // with --proxy; all others print one.
            val expected = if (script.endsWith("tts/server.py") || script.endsWith("translate/server.py") || script.endsWith("speech_server.py") || "--proxy" in args) 2 else 1
            while (lines.size < expected) lines += reader.readLine() ?: error("$script stopped: $lines")
            port = value("listening on").substringAfterLast(':').toInt()
        } catch (e: Exception) {
            // A failed start still stops the child, so no process stays behind.
            close()
            throw e
        }
    }

    fun value(prefix: String) = lines.first { it.startsWith("$prefix ") }.removePrefix("$prefix ").trim()

    override fun close() {
        process.destroy()
        process.waitFor(5, TimeUnit.SECONDS)
    }
}
