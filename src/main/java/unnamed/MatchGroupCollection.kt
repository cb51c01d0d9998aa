/*
 * Presents either a regex match's groups or a TrieHashMap's values as a read-only collection. The
 * RegexMatchResult constructor sets kind to 0 and the TrieHashMap constructor sets it to 1. Each
 * overridden member switches on kind and casts source to match, and get always casts to
 * RegexMatchResult, so it needs kind 0.
 */
package unnamed

import kotlin.text.MatchGroup

class MatchGroupCollection private constructor(val kind: Int, val source: Any) : AbstractCollection<Any?>() {

    override operator fun iterator(): Iterator<Any?> {
        return when(kind) {
            0 -> {
                // Walks indices 0 until size through get, so a group that did not match comes out
                // as null.
                indices.asSequence()
                    .map { get(it) }
                    .iterator()
            }
            else -> TrieValuesIterator(
                    (source as TrieHashMap).root,
                    Array<TrieNodeIterator>(8) { TrieNodeValueIterator(2) }
                )
        }
    }

    constructor(matchResult: RegexMatchResult): this(0, matchResult)
    constructor(map: TrieHashMap): this(1, map)

    override val size: Int
        get() {
            return when(kind) {
                // Group 0 is the whole match, so a pattern with 2 capturing groups gives a size of
                // 3.
                0 -> {
                    (source as RegexMatchResult).matcher.groupCount() + 1
                }
                else -> {
                    (source as TrieHashMap).size
                }
            }
        }

    override fun isEmpty(): Boolean {
        return when(kind) {
            0 -> {
                // Group 0 always exists, so a match collection is never empty.
                false
            }
            else -> {
                super.isEmpty()
            }
        }
    }

    /**
     * Returns the group with the specified [index], or null when the group did not match.
     */
    operator fun get(index: Int): MatchGroup? {
        val matcher = (source as RegexMatchResult).matcher
        val range = matcher.start(index) until matcher.end(index)
        // Matcher.start gives -1 for a group that took no part in the match, so a negative start
        // yields null.
        if (range.first >= 0)
            return MatchGroup(matcher.group(index), range)
        else
            return null
    }

    override fun contains(element: Any?): Boolean {
        return when(kind) {
            // A non-null value that is not a MatchGroup can never be present, so it returns false
            // without searching.
            0 -> if (element != null && element !is MatchGroup) false else super.contains(element)
            else ->  (source as TrieHashMap).containsValue(element)
        }
    }
}
