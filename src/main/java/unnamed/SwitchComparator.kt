/*
 * Gathers many unrelated ordering rules behind one Comparator, and checkpoint, fixed at
 * construction, picks which rule compare applies. Each branch casts both arguments to the type its
 * rule expects, so arguments of another type throw ClassCastException. Some branches call static
 * helpers, while others compare fields directly, several of them in descending order by comparing
 * the second argument against the first. Branch 14 builds new instances with checkpoints 16 and 17
 * to find the best element of each list. Any checkpoint not listed falls through to the timestamp
 * rule at the end.
 */
package unnamed

import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.anrreport.ANRHandler
import com.facebook.internal.instrument.crashreport.CrashHandler
import com.facebook.internal.instrument.errorreport.ErrorReportData
import com.facebook.internal.instrument.errorreport.ErrorReportHandler
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.trackselection.BaseTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.cache.CacheSpan
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import java.io.File
import java.util.Collections

/** Comparator whose ordering is selected by [checkpoint]. */
public class SwitchComparator(private val checkpoint: Int) :
    Comparator<Any>  {
    public override fun compare(o: Any, o2: Any): Int {
        when (checkpoint) {
            0 -> {
                return ANRHandler.a(o as InstrumentData, o2 as InstrumentData)
            }
            1 -> {
                val s1 = o as RankedItem
                val s2 = o2 as RankedItem
                // This sorts by rank in descending order: ranks 5 and 3 give 3.compareTo(5) = -1,
                // so rank 5 comes first.
                return s2.rank.compareTo(s1.rank)
            }
            2 -> {
                val v1 = o as Format
                val v2 = o2 as Format
                return BaseTrackSelection.a(v1, v2)
            }
            3 -> {
                val v1 = o as androidx.media3.common.b
                val v2 = o2 as androidx.media3.common.b
                // Subtracting the first value from the second sorts by j in descending order:
                // values 10 and 4 give 4 - 10 = -6, so 10 comes first.
                return v2.j - v1.j
            }
            4 -> {
                val first = o as WeightedEntry
                val second = o2 as WeightedEntry
                // Sorts by weight in descending order.
                return second.weight.compareTo(first.weight)
            }
            5 -> {
                return CrashHandler.b(o as InstrumentData, o2 as InstrumentData)
            }
            6 -> {
                val s1 = o as File
                val s2 = o2 as File
                // Sorts the most recently modified file first.
                return java.lang.Long.compare(s2.lastModified(), s1.lastModified())
            }
            7 -> {
                val s1 = o as File
                val s2 = o2 as File
                // Sorts file names in reverse lexicographic order.
                return s2.name.compareTo(s1.name)
            }
            8 -> {
                val s1 = o as File
                val s2 = o2 as File
                // Only the first prefixLength characters are compared, and every name must be at
                // least that long, because substring throws otherwise.
                val firstPrefix = s1.name.substring(0, FileNameFormat.prefixLength)
                val secondPrefix = s2.name.substring(0, FileNameFormat.prefixLength)
                return firstPrefix.compareTo(secondPrefix)
            }
            9 -> {
                val v1 = o as Int
                val v2 = o2 as Int
                return DefaultTrackSelector.d(v1, v2)
            }
            10 -> {
                val i1 = o as Int
                val i2 = o2 as Int
                // A value of -1 sorts before everything else, two -1 values are equal, and other
                // values sort ascending: (-1, 5) gives -1, and (7, 3) gives 4.
                return if (i1 == -1) if (i2 == -1) 0 else -1 else if (i2 == -1) 1 else i1 - i2
            }
            11 -> {
                val v1 = o as Int
                val v2 = o2 as Int
                return DefaultTrackSelector.c(v1, v2)
            }
            12 -> {
                val firstList = o as List<*>
                val secondList = o2 as List<*>
                // Only the first element of each list is compared, so both lists must be
                // non-empty.
                val firstEntry = firstList.get(0) as SelectionEntry
                val secondEntry = secondList.get(0) as SelectionEntry
                return firstEntry.order.compareTo(secondEntry.order)
            }
            13 -> {
                val v1 = o as List<RankedSelection>
                val v2 = o2 as List<RankedSelection>
                // Each list's maximum is found by natural ordering, which throws
                // NoSuchElementException for an empty list.
                val firstMax = Collections.max(v1)
                val secondMax = Collections.max(v2)
                return firstMax.compareSelection(secondMax)
            }
            14 -> {
                val firstList = o as List<Any>
                val secondList = o2 as List<Any>
                // The rule-16 maxima, the list sizes and the rule-17 maxima are fed in that order
                // into one chained result.
                val firstBest = Collections.max(firstList, SwitchComparator(16)) as TrackCandidate
                val secondBest = Collections.max(secondList, SwitchComparator(16)) as TrackCandidate
                val candidateComparison = TrackCandidate.compareCandidates(firstBest, secondBest)
                val chain = CompareChainStart.fromResult(candidateComparison).compareInts(firstList.size, secondList.size)
                val firstPreferred = Collections.max(firstList, SwitchComparator(17)) as TrackCandidate
                val secondPreferred = Collections.max(secondList, SwitchComparator(17)) as TrackCandidate
                return chain.compareWith(firstPreferred, secondPreferred, SwitchComparator(17)).result()
            }
            15 -> {
                val firstList = o as List<*>
                val secondList = o2 as List<*>
                val firstInfo = firstList.get(0) as SelectionInfo
                val secondInfo = secondList.get(0) as SelectionInfo
                return firstInfo.compareSelectionInfo(secondInfo)
            }
            16 -> {
                val first = o as TrackCandidate
                val second = o2 as TrackCandidate
                return TrackCandidate.compareCandidates(first, second)
            }
            17 -> {
                val first = o as TrackCandidate
                val second = o2 as TrackCandidate
                // The ordering is chosen from the first candidate alone and is then used for both
                // sort keys.
                val ordering = if (first.isEligible && first.isPreferred) TrackOrderings.valueOrdering else TrackOrderings.valueOrdering.j()
                return CompareChain.start.compareWith(
                    first.firstSortKey,
                    second.firstSortKey,
                    ordering
                ).compareWith(first.secondSortKey, second.secondSortKey, ordering).result()
            }
            18 -> {
                return (o as DocumentKey).compareKey(o2 as DocumentKey)
            }
            19 -> {
                val firstPair = o as OrderedPair
                val secondPair = o2 as OrderedPair
                val firstComparison = firstPair.first.compareOrder(secondPair.first)
                // Compares by the first component's order, and uses the second values only on a
                // tie.
                return if (firstComparison == 0) ValueComparisons.compareValues(firstPair.second, secondPair.second) else firstComparison
            }
            20 -> {
                val firstPair = o as OrderedPair
                val secondPair = o2 as OrderedPair
                val secondComparison = ValueComparisons.compareValues(firstPair.second, secondPair.second)
                // Uses the same fields as rule 19 with the priority reversed, so the second values
                // decide first.
                return if (secondComparison == 0) firstPair.first.compareOrder(secondPair.first) else secondComparison
            }
            21 -> {
                return ErrorReportHandler.c(o as ErrorReportData, o2 as ErrorReportData)
            }
            22 -> {
                val first = o as com.google.firebase.firestore.model.a
                val second = o2 as com.google.firebase.firestore.model.a
                // Both objects are compared through the keys that ModelKeys.keyOf returns.
                return ModelKeys.keyOf(first).compareWithKey(ModelKeys.keyOf(second))
            }
            23 -> {
                val s1 = o as ByteArray
                val s2 = o2 as ByteArray
                // A shorter array always sorts first. Arrays of equal length are compared byte by
                // byte as signed bytes: [1,5] against [1,9] gives -4, and a byte of 0x80 (-128)
                // sorts before 0x01.
                if (s1.size == s2.size) {
                    var index = 0
                    while (index < s1.size) {
                        if (s1[index] != s2[index]) {
                            return s1[index] - s2[index]
                        }
                        ++index
                    }
                    return 0
                }
                return s1.size - s2.size
            }
            24 -> {
                val v1 = o as PrioritizedEntry
                val v2 = o2 as PrioritizedEntry
                // Sorts by priority in ascending order.
                return v1.priority.compareTo(v2.priority)
            }
            25 -> {
                // Compares the spans last - first: 2..7 (span 5) against 0..3 (span 3) gives 2, so
                // the wider range sorts after.
                return (o as IntRange).last - (o as IntRange).first - (
                        (o2 as IntRange).last - (o2 as IntRange).first)
            }
            26 -> {
                val firstNode = o as androidx.compose.ui.node.h
                val secondNode = o2 as androidx.compose.ui.node.h
                val firstDepth = firstNode.H.p.D
                val secondDepth = secondNode.H.p.D
                // Compares the D values reached through H.p, and compares the results of v() when
                // those values are equal.
                return if (firstDepth == secondDepth) firstNode.v().compareTo(secondNode.v()) else firstDepth.compareTo(secondDepth)
            }
            27 -> {
                val v1 = o as SequencedEntry
                val v2 = o2 as SequencedEntry
                // Sorts by sequence in ascending order.
                return v1.sequence.compareTo(v2.sequence)
            }
            28 -> {
                return LeastRecentlyUsedCacheEvictor.a(o as CacheSpan, o2 as CacheSpan)
            }
            else -> {
                // Handles every checkpoint not matched above, including negative values and values
                // above 28.
                val first = o as TimedEntry
                val second = o2 as TimedEntry
                val difference = first.timestamp - second.timestamp
                // The earlier timestamp sorts first, and equal timestamps fall back to
                // compareEntry. Returning -1 or 1 avoids narrowing the Long difference to an Int.
                return if (difference == 0L) first.compareEntry(second) else if (first.timestamp < second.timestamp) -1 else 1
            }
        }
    }
}
