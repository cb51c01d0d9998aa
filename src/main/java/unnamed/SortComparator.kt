/*
 * One comparator whose ordering is chosen by kind, with delegate cast to the helper each kind
 * needs. Some kinds only forward to a function. Others compare specific item types, adding a
 * tiebreaker when the first key ties.
 */
package unnamed

import android.media.MediaCodec
import java.util.Comparator

class SortComparator(val delegate: Any?, val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        when (kind) {
            // Subtracting a's score from b's sorts higher scores first. For example, scores 5 and
            // 2 give 2-5=-3, so the 5 comes first.
            3 -> {
                val mwd = delegate as ScoreProvider
                return (mwd.getScore(b) - mwd.getScore(a))
            }
            2 -> {
                return (delegate as (Any?, Any?) -> Int)(a,b)
            }
            // Any Number result is accepted and truncated to Int.
            4 -> {
                return ((delegate as (Any?, Any?) -> Any?)(a, b) as Number).toInt()
            }
            // The delegate decides first, and only a tie falls back to a.a.a(b.a).
            1 -> {
                val a = a as com.google.firebase.firestore.model.a
                val b = b as com.google.firebase.firestore.model.a
                val docCmp = (delegate as MultiKeyComparator).compare(a, b)
                return if (docCmp != 0) docCmp else a.a.a(b.a)
            }
            // Selectors are tried in order, and the first non-zero result decides. If every
            // selector ties, the items are equal.
            0 -> {
                val comparators = delegate as Array<((Any?) -> Comparable<Any?>)>
                for (compare in comparators) {
                    val result = NullableComparators.compare(compare(a), compare(b))
                    if (result != 0) {
                        return result
                    }
                }
                return 0
            }
            // Ranks androidx.camera.core.c as 0, other classes as 1 and MediaCodec as 2, in
            // ascending order. For example, MediaCodec against another class gives 2-1=1, so
            // MediaCodec sorts later.
            5 -> {
                val typeA = (a as SurfaceEntry).surface.containerClass
                val typeB = (b as SurfaceEntry).surface.containerClass
                val aRange = if (typeA === MediaCodec::class.java) 2 else if (typeA === androidx.camera.core.c::class.java) 0 else 1
                val bRange = if (typeB === MediaCodec::class.java) 2 else if (typeB === androidx.camera.core.c::class.java) 0 else 1
                return aRange - bRange
            }

            // Entries are ordered by their values only, and keys are ignored.
            6 -> {
                val a = a as Map.Entry<*, *>
                val b = b as Map.Entry<*, *>
                return (delegate as SwitchComparator).compare(a.value, b.value)
            }
            else -> {
                val ma = a as RankedItem
                val mb = b as RankedItem
                val idComparator: ComparatorProvider = (delegate as RankedItemSorter).keyComparatorSource as ComparatorProvider
                val mdc = Comparisons.compareRanks(RankedItemSorter.rankOf(ma), RankedItemSorter.rankOf(mb))
                return if (mdc != 0) mdc else idComparator.comparator().compare(ma.key, mb.key)
            }
        }
    }
}
