package ai.fenribex.grammargpt.core.common.helper

import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.languageid.LanguageIdentifier
import java.text.Normalizer
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object LanguageIdentifierHelper {
    /** A language the writing tools accept, with its code as language identification names it. */
    enum class Language(val code: String) {
        ENGLISH("en")
    }

    /**
     * The client is created on first use, not when the object loads.
     */
    val identifierClient = lazy {
        LanguageIdentification.getClient()
    }
    private val identifier by identifierClient

    private val allowedScripts = setOf(
        Character.UnicodeScript.LATIN,
        Character.UnicodeScript.GREEK,
        Character.UnicodeScript.COMMON,
        Character.UnicodeScript.INHERITED
    )
    private val vietnameseRange = 0x1EA0..0x1EF9
    private val extendedLatinLetters = setOf(
        'đ', 'Đ', 'ă', 'Ă', 'ơ', 'Ơ', 'ư', 'Ư',
        'ß', 'ł', 'Ł', 'ğ', 'Ğ', 'ş', 'Ş', 'ı', 'İ',
        'ø', 'Ø', 'æ', 'Æ', 'œ', 'Œ', 'ą', 'Ą', 'ę', 'Ę',
        'ć', 'Ć', 'ń', 'Ń', 'ś', 'Ś', 'ź', 'Ź', 'ż', 'Ż',
        'č', 'Č', 'ř', 'Ř', 'š', 'Š', 'ž', 'Ž', 'ě', 'Ě', 'ů', 'Ů'
    ).map { it.code }.toSet()

    private val spanishPunctuation = setOf('¿', '¡').map { it.code }.toSet()
    private val whitespaceRegex = "\\s+".toRegex()

    // Sentence boundary (basic): . ! ? 。 ！ ？ hoặc chỗ xuống dòng (ít nhất 1) -> dùng split
    private val sentenceSplitRegex =
        "(?<=[.!?。！？])\\s+|\\n+".toRegex()

    /**
     * The first word never counts, because sentence-initial capitals carry no name signal.
     * Capitalized later words are treated as names and exempt.
     */
    fun isCapitalized(index: Int, word: String) =
        index > 0 && word.firstOrNull { it.isLetter() }?.isUpperCase() == true

    fun removeCapitalizedWords(text: String): String =
        text.split(whitespaceRegex)
            .filterIndexed { index, word -> !isCapitalized(index, word) }
            .joinToString(" ")

    /**
     * Chỉ:
     *  - Loại trừ nếu thấy dấu hiệu ngôn ngữ khác (script / ký tự mở rộng)
     *  - Có thể check theo từng sentence; pass nếu không có câu vi phạm.
     */
    suspend fun isSupportedOrUnknown(text: String, selectedLanguage: Language): Boolean {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) return true

        // Tách thành các sentence (dựa vào dấu câu hoặc xuống dòng)
        val sentences = trimmed.split(sentenceSplitRegex)
            .map { it.trim() }

        // Only English gets this character check; other languages go straight to language
        // identification.
        if (selectedLanguage == Language.ENGLISH && sentences.isNotEmpty()) for (sentence in sentences) {
            val normalized = Normalizer.normalize(sentence, Normalizer.Form.NFC)
            // Duyệt qua từng từ trong câu
            for ((index, word) in normalized.split(whitespaceRegex).withIndex()) {
                val capitalized = isCapitalized(index, word)
                var i = 0
                while (i < word.length) {
                    val codePoint = word.codePointAt(i)
                    if (codePoint in spanishPunctuation) {
                        return false // Không phải tiếng Anh nếu gặp dấu câu tiếng Tây Ban Nha
                    }
                    if (Character.isLetter(codePoint)) {
                        val script = Character.UnicodeScript.of(codePoint)
                        // Names may use extended Latin letters, but a letter outside the allowed
                        // scripts rejects the text even in a capitalized word.
                        if (script !in allowedScripts ||
                            (!capitalized && (codePoint in vietnameseRange || codePoint in extendedLatinLetters))
                        ) {
                            return false // Không phải tiếng Anh nếu gặp ký tự của script không cho phép hoặc ký tự Latin mở rộng
                        }
                    }
                    // Stepping by charCount moves over surrogate pairs as whole code points.
                    i += Character.charCount(codePoint)
                }
            }
        }

        // LanguageIdentification cho từng sentence
        val normalizedSentences = sentences
            .map { removeCapitalizedWords(it) }
            .filter { sentence -> sentence.length >= 40 }

        val checks = normalizedSentences.ifEmpty {
            listOf(removeCapitalizedWords(trimmed))
        }
        for (s in checks) {
            if (s.isBlank()) continue
            val passed = suspendCancellableCoroutine { cont ->
                identifier.identifyLanguage(s)
                    .addOnSuccessListener { lang ->
                        cont.resume(
                            lang == selectedLanguage.code ||
                                lang == LanguageIdentifier.UNDETERMINED_LANGUAGE_TAG
                        )
                    }
                    .addOnFailureListener { cont.resume(true) }
            }
            if (!passed) return false
        }
        return true
    }
}
