/*
 * Wraps a java.util.regex Matcher as a Kotlin MatchResult, reading value and range from the
 * matcher and reaching later matches by starting a fresh matcher on the same input.
 */
package unnamed

import java.util.regex.Matcher

class RegexMatchResult(val matcher: Matcher, val input: CharSequence) : MatchResult {
    override val groupValues: List<String>
        get() {
            return this.groupsCache ?: MatchGroups(this).also { this.groupsCache = it }
        }

    private var groupsCache: MatchGroups? = null

    override val groups: MatchGroupCollection = MatcherGroupCollection(this)
    override val range: IntRange get() = matcher.start() toExclusive matcher.end()
    override val value: String get() = matcher.group()

    override fun next(): RegexMatchResult? {
        // An empty match advances by one so the search cannot repeat at the same index.
        val nextStart = matcher.end() + (if (matcher.end() == matcher.start()) 1 else 0)
        // For example, an empty match at 5 in a 5-char input gives nextStart 6 > 5, so null; a
        // match ending at 4 resumes the search at 4.
        return if (nextStart > input.length) {
            null
        } else {
            val nextMatch = matcher.pattern().matcher(input)
            if (!nextMatch.find(nextStart)) null else RegexMatchResult(nextMatch, input)
        }
    }
}
