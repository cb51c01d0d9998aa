/*
 * Converts RTF text into FormattedText by scanning it one character at a time. Style flags, list
 * mode, font size, the skip flag and the code page live in a stack of ParserState objects, one per
 * brace group: an opening brace pushes a copy of the current state and a closing brace pops it, so
 * control words change only the group they appear in. Every character goes through the local emit
 * function, which drops skipped text, buffers list-marker text, and otherwise appends styled text
 * to the builder. A marker buffered this way is attached to the next non-newline text emitted
 * after its group closes.
 */
package ai.fenribex.grammargpt.data.parser.file

import ai.fenribex.grammargpt.domain.model.file.FileKind
import ai.fenribex.grammargpt.domain.model.file.TextFormat
import unnamed.DocumentParser
import unnamed.FormattedText
import unnamed.FormattedTextBuilder
import unnamed.ParserState
import unnamed.windows1252

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.charset.Charset

class RtfParser : DocumentParser {
    override val kind = FileKind.Rtf

    override fun parse(stream: InputStream): FormattedText {
        val raw = stream.bufferedReader().use { it.readText() }
        val result = FormattedTextBuilder()
        val stack = ArrayDeque<ParserState>()
        // This base state is never popped (see the closing-brace branch), so stack.last() always
        // has a state to return; the code page stays 1252 until \ansicpg changes it.
        stack.addLast(ParserState(false, false, false, false, false, 0, false, 1252))
        var i = 0
        // number of fallback characters still to skip after a Unicode control word
        var pendingChar = 0
        // List-marker text collects in listBuf while inList is set and moves to lastListItem when
        // its group closes.
        val listBuf = StringBuilder()
        var lastListItem: String? = null

        fun emit(text: String) {
            val st = stack.last()
            if (st.ignored) return
            if (pendingChar > 0) {
                pendingChar--
                return
            }
            if (st.inList) {
                listBuf.append(if (text in bulletCharacters) "•" else text)
                return
            }
            val startCursor = result.text.length
            val styles = buildSet {
                if (st.bold) add(TextFormat.BOLD)
                if (st.italic) add(TextFormat.ITALIC)
                if (st.underline) add(TextFormat.UNDERLINE)
                if (st.strike) add(TextFormat.STRIKETHROUGH)
            }
            // For example, \fs24 gives 12f, while a newline always gets 0f.
            val indent = if (text == "\n") 0f else st.fontSize / 2f
            result.appendFormattedText(text, styles, indent)
            val listItem = lastListItem
            if (listItem != null && text != "\n") {
                result.addListItem(startCursor, listItem)
            }
            // The marker is cleared after any emitted piece, including a newline, so a marker
            // followed directly by \par is lost.
            lastListItem = null
        }

        while (i < raw.length) {
            val ch = raw[i]
            when {
                ch == '\\' -> {
                    val st = stack.last()
                    // initial is the number of raw characters consumed by this escape.
                    var initial = 2
                    val next = raw.getOrNull(i + 1)
                    when {
                        next == null -> initial = 1
                        next == '\'' -> {
                            val multi = st.codePage in multiByteCodePages
                            val bytes = ByteArrayOutputStream()
                            // p points at the quote of the current \'hh escape
                            var p = i + 1
                            while (true) {
                                val end = p + 3
                                val hex = raw.substring(p + 1, minOf(end, raw.length))
                                // If the first escape is not hex, bytes stays empty and initial
                                // becomes 1, so the quote is read as plain text on the next pass.
                                val byte = hex.toIntOrNull(16) ?: break
                                bytes.write(byte)
                                // In a multi-byte code page, consecutive escapes such as \'82\'a0
                                // are gathered into one byte array (initial ends at 8); otherwise
                                // each \'hh decodes alone and consumes 4 characters.
                                if (!multi || !raw.startsWith("\\'", end)) {
                                    p = end
                                    break
                                }
                                // Moves p from this quote to the next one: past two hex digits and
                                // the backslash.
                                p += 4
                            }
                            if (bytes.size() > 0) {
                                val charset = runCatching {
                                    // A code page that Java cannot resolve falls back to
                                    // windows-1252.
                                    Charset.forName(codePageNames[st.codePage] ?: "windows-${st.codePage}")
                                }.getOrDefault(windows1252)
                                emit(String(bytes.toByteArray(), charset))
                            }
                            initial = p - i
                        }
                        next == '*' -> {
                            // The flag is set on the current group's state, so skipping ends at
                            // its closing brace when that state is popped.
                            st.ignored = true
                            initial = 2
                        }
                        !next.isLetter() -> {
                            // Escaped symbols such as \\, \{ and \} are emitted as the literal
                            // character.
                            emit(next.toString())
                            initial = 2
                        }
                        else -> {
                            // Since raw[i + 1] is a letter, the first match starts there, and the
                            // optional trailing space is part of m.value, so it is consumed too.
                            val m = controlWordPattern.find(raw, i + 1)
                            if (m != null) {
                                val word = m.groupValues[1]
                                val param = m.groupValues[2].toIntOrNull()
                                when {
                                    word == "par" || word == "line" -> emit("\n")
                                    word == "tab" -> emit("\t")
                                    // With no parameter, null != 0 is true, so \b turns bold on
                                    // and \b0 turns it off; the same holds for the other toggles.
                                    word == "b" -> st.bold = param != 0
                                    word == "i" -> st.italic = param != 0
                                    word in underlineStyles -> st.underline = param != 0
                                    word == "ulnone" -> st.underline = false
                                    word == "strike" || word == "striked" -> st.strike = param != 0
                                    word == "listtext" || word == "pntext" -> st.inList = true
                                    word == "bullet" -> emit("•")
                                    word == "ansicpg" && param != null -> st.codePage = param
                                    word in symbolCharacters -> emit(symbolCharacters[word]!!)
                                    word == "fs" -> st.fontSize = param ?: 0
                                    word == "plain" -> st.apply {
                                        bold = false; italic = false
                                        underline = false; strike = false
                                    }
                                    word == "u" && param != null -> {
                                        emit(param.toChar().toString())
                                        if (!st.ignored) pendingChar = 1
                                    }
                                    word in skippedDestinations -> st.ignored = true
                                }
                                // Counts the backslash plus the matched word, parameter and
                                // delimiter space.
                                initial = 1 + m.value.length
                            }
                        }
                    }
                    i += initial
                }
                ch == '{' -> {
                    val st = stack.last()
                    // The child gets a copy, so changes made inside the group leave the parent
                    // state untouched.
                    stack.addLast(
                        ParserState(
                            st.bold, st.italic, st.underline, st.strike,
                            st.inList, st.fontSize, st.ignored, st.codePage,
                        )
                    )
                    i++
                }
                ch == '}' -> {
                    val closing = stack.last()
                    // A surplus closing brace leaves the base state in place.
                    if (stack.size > 1) stack.removeLast()
                    val parent = stack.last()
                    // For example, {\listtext \bullet\tab} buffers "•\t", which becomes "• " here.
                    if (closing.inList && !parent.inList) {
                        val li = listBuf.toString().replace('\t', ' ').trim()
                        lastListItem = if (li.isNotEmpty()) "$li " else null
                        listBuf.setLength(0)
                    }
                    i++
                }
                // Raw line breaks carry no meaning; newlines come only from \par and \line.
                ch == '\n' || ch == '\r' -> i++
                else -> {
                    emit(ch.toString())
                    i++
                }
            }
        }
        return result.buildFormattedText()
    }

    private companion object {
        /**
         * Code pages whose characters can span several \'hh escapes.
         */
        val multiByteCodePages = setOf(932, 936, 949, 950)
        /**
         * Java charset names for code pages where "windows-N" does not resolve.
         */
        val codePageNames = mapOf(
            932 to "windows-31j", 936 to "GBK", 949 to "x-windows-949",
            950 to "x-windows-950", 874 to "x-windows-874", 65001 to "UTF-8",
        )
        val symbolCharacters = mapOf(
            "ldblquote" to "\u201C", "rdblquote" to "\u201D",
            "lquote" to "\u2018", "rquote" to "\u2019",
            "emdash" to "\u2014", "endash" to "\u2013",
            "emspace" to "\u2003", "enspace" to "\u2002",
        )
        val bulletCharacters = setOf("·", "\uF0B7")
        val underlineStyles = setOf(
            "ul", "uld", "uldb", "ulw", "ulth", "ulwave", "uldash", "uldashd",
            "uldashdd", "ulhwave", "ulldash", "ulthd", "ulthdash", "ulthdashd",
            "ulthdashdd", "ulthldash", "ululdbwave", "ulhair",
        )
        /**
         * Captures the word letters, an optional signed number, and one optional delimiter space.
         */
        val controlWordPattern = Regex("""([a-zA-Z]+)(-?\d+)? ?""")
        /**
         * Groups whose text is never emitted.
         */
        val skippedDestinations = setOf(
            "fonttbl", "colortbl", "stylesheet", "info", "pict",
            "header", "footer", "object",
        )
    }
}
