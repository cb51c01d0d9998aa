/*
 * Keeps a sliding window of weighted samples, capped at maxWeight in total. It sorts the same list
 * by insertion index when adding and by value when computing the median, and sortOrder records
 * which order the list is in now.
 */
package unnamed

import java.util.ArrayList
import java.util.Collections

/**
 * Keeps weighted samples up to [maxWeight] in total, trimming the oldest ones first,
 * and reports their weighted median.
 */
class SlidingMedian(private val maxWeight: Int) {
    private val recycledSamples = arrayOfNulls<WeightedSample>(MAX_RECYCLED_SAMPLES)
    private val samples = ArrayList<WeightedSample>()
    private var sortOrder = SORT_NONE
    private var nextIndex = 0
    private var totalWeight = 0
    private var recycledCount = 0

    fun addSample(weight: Int, value: Float) {
        // Index order makes samples[0] the oldest sample, which the trimming loop relies on.
        if (sortOrder != SORT_BY_INDEX) {
            Collections.sort(samples, BY_INDEX)
            sortOrder = SORT_BY_INDEX
        }
        // Up to five removed samples are reused rather than allocated again.
        val sample = if (recycledCount > 0) recycledSamples[--recycledCount]!! else WeightedSample()
        sample.index = nextIndex++
        sample.weight = weight
        sample.value = value
        samples.add(sample)
        totalWeight += weight
        // With maxWeight 10, total 12 and an oldest weight of 3, the excess is 2. The oldest
        // sample shrinks to weight 1 and the total drops to 10.
        while (totalWeight > maxWeight) {
            val excess = totalWeight - maxWeight
            val oldest = samples[0]
            if (oldest.weight <= excess) {
                totalWeight -= oldest.weight
                samples.removeAt(0)
                if (recycledCount < MAX_RECYCLED_SAMPLES) {
                    recycledSamples[recycledCount++] = oldest
                }
            } else {
                oldest.weight -= excess
                totalWeight -= excess
            }
        }
    }

    fun median(): Float {
        if (sortOrder != SORT_BY_VALUE) {
            Collections.sort(samples, BY_VALUE)
            sortOrder = SORT_BY_VALUE
        }
        // Returns the value at which the cumulative weight first reaches half. For values 1, 5 and
        // 9 with weights 2, 3 and 5, the half is 5 and the cumulative weights run 2 then 5, so the
        // result is 5.
        val halfWeight = 0.5f * totalWeight
        var accumulatedWeight = 0
        for (i in 0 until samples.size) {
            val sample = samples[i]
            accumulatedWeight += sample.weight
            if (accumulatedWeight >= halfWeight) {
                return sample.value
            }
        }
        if (samples.isEmpty()) {
            // An empty window yields NaN.
            return Float.NaN
        }
        return samples[samples.size - 1].value
    }

    companion object {
        private const val SORT_NONE = -1
        private const val SORT_BY_VALUE = 0
        private const val SORT_BY_INDEX = 1
        private const val MAX_RECYCLED_SAMPLES = 5

        private val BY_INDEX = compareBy<WeightedSample> { it.index }
        private val BY_VALUE = compareBy<WeightedSample> { it.value }
    }
}
