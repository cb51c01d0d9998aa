/*
 * Builds a regex once, at object initialization, that matches either four digit parts separated by
 * dots or a run of hex digits and colons inside square brackets. The regex is stored in a shared
 * pattern cache with an empty LinkedHashMap.
 */
package unnamed

import kotlin.text.Regex

/**
 * Regex pattern matching dotted IPv4 addresses and bracketed IPv6 addresses.
 */
object HostAddressPatterns {

    @JvmField
    val compiledPattern: PatternCache

    init {
        // Each step appends a literal dot after the parts so far, so the fourth digit part has no
        // trailing dot.
        val firstPart = Grammars.thenText(GrammarWrapper(DigitGrammar()), ".")
        val secondPart = Grammars.thenText(Grammars.then(firstPart, GrammarWrapper(DigitGrammar())), ".")
        val thirdPart = Grammars.thenText(Grammars.then(secondPart, GrammarWrapper(DigitGrammar())), ".")
        val ipv4Address = Grammars.then(thirdPart, GrammarWrapper(DigitGrammar()))

        val hexDigit = Grammars.or(
            Grammars.or(DigitGrammar(), CharRangeGrammar('A', 'F')),
            CharRangeGrammar('a', 'f')
        )
        val hexOrColon = GrammarWrapper(Grammars.or(hexDigit, TextGrammar(":")))
        val ipv6Address = Grammars.thenText(Grammars.then(TextGrammar("["), hexOrColon), "]")

        val address = Grammars.or(ipv4Address, ipv6Address)
        val pattern = RegexBuilder.build(address, 1, false).pattern
        compiledPattern = PatternCache(Regex(pattern), LinkedHashMap())
    }
}
