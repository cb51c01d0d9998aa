/*
 * Packs several unrelated one-argument callbacks into one function object. invoke switches on kind
 * and casts its argument and target to what that branch expects, so kind must match the types
 * passed or a ClassCastException follows. The long value changes role per branch: a cutoff in kind
 * 0, the reference clock for grouping transactions in kind 2, an amount added to a stored count in
 * kind 4, and an argument to the draw calls elsewhere. Kinds 0 and 4 return results; the rest draw
 * or add list items and return Unit.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import org.json.JSONObject

public class CaseRunner(
    public val value: Long,
    public val target: Any?,
    public val kind: Int
) : Function1<Any?, Any?> {
    /**
     * Sets the same fields, with the first two parameters swapped.
     */
    public constructor(target: Any?, value: Long, kind: Int) : this(value, target, kind)

    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                val it = p1 as CookieEntry
                val expires = io.ktor.client.plugins.cookies.a.i(it.cookie, it.createdAt)
                // A null result gives false, and so does a result equal to the cutoff.
                return expires != null && expires < this.value
            }
            1 -> {
                val drawPoints = p1 as DrawTarget
                DrawTarget.fillRect(drawPoints, this.value, 0L, 0L, 0.0f, null, null, 126)
                (this.target as androidx.compose.ui.node.i).a()
                return Unit
            }
            2 -> {
                val LazyColumn = p1 as LazyListBuilder
                val list = (this.target as CreditHistoryUiState).transactions
                if (!list.isNotEmpty()) return Unit
                // Transactions are grouped by how long ago they happened, relative to the reference time.
                val grouped = list.groupBy { item ->
                    val time = item.createdAt
                    val now = java.util.Calendar.getInstance().apply { timeInMillis = this@CaseRunner.value }
                    val calendar = java.util.Calendar.getInstance().apply { timeInMillis = time }
                    when {
                        // Calendar field 1 is YEAR, so any other year gets an exact dd/MM/yyyy
                        // label: 31 Dec seen from 1 Jan is not yesterday.
                        calendar.get(1) != now.get(1) -> ExactDate(SimpleDateFormat("dd/MM/yyyy", java.util.Locale.getDefault()).format(java.util.Date(time)), time)
                        else -> {
                            // Both instants are cut to local midnight (fields 11 to 14 are hour of
                            // day, minute, second and millisecond), so diff counts calendar days.
                            val today = java.util.Calendar.getInstance().apply {
                                timeInMillis = this@CaseRunner.value
                                set(11, 0)
                                set(12, 0)
                                set(13, 0)
                                set(14, 0)
                            }.timeInMillis
                            val day = java.util.Calendar.getInstance().apply {
                                timeInMillis = time
                                set(11, 0)
                                set(12, 0)
                                set(13, 0)
                                set(14, 0)
                            }.timeInMillis
                            // Adding 12 hours before truncating absorbs daylight-saving shifts:
                            // midnights 71 hours apart give 83 hours, which is still 3 days.
                            // Future times clamp to 0, so they land in TodayGroup.
                            val diff = TimeUnit.MILLISECONDS.toDays(today - day + TimeUnit.HOURS.toMillis(12)).toInt().coerceAtLeast(0)
                            // For example, diff 3 gives DaysAgoGroup(3), 20 gives WeeksAgoGroup(2)
                            // and 45 gives MonthsAgoGroup(1).
                            when {
                                diff == 0 -> TodayGroup
                                diff == 1 -> YesterdayGroup
                                diff < 7 -> DaysAgoGroup(diff)
                                diff < 30 -> WeeksAgoGroup(diff / 7)
                                else -> MonthsAgoGroup((diff / 30).coerceAtLeast(1))
                            }
                        }
                    }
                }.toSortedMap(GroupComparator(13))
                // Each group adds a sticky header and then one block with all its transactions, in
                // the sorted map's order.
                grouped.entries.forEachIndexed { i, (groupKey, items) ->
                    val stickyKey = "header-${groupKey.label}"
                    val header = androidx.compose.runtime.internal.a(-860803389, HeaderContent(groupKey, i), true)
                    // Sticky header: remember the interval index at which the header is placed.
                    val headerIndexes = LazyColumn.headerIndexes ?: IntListBuffer().also { LazyColumn.headerIndexes = it }
                    val intervals = LazyColumn.intervals
                    // The index is recorded before the header is added, so it equals the header's
                    // position in intervals.
                    headerIndexes.add(intervals.size)
                    val headerIndex = intervals.size
                    LazyColumn.item(stickyKey, androidx.compose.runtime.internal.a(-1588696110, IndexedContent(header, headerIndex, 1), true))
                    val itemsKey = "list-${groupKey.label}"
                    LazyListBuilder.itemWithDefaults(LazyColumn, itemsKey, androidx.compose.runtime.internal.a(-981388977, ItemsContent(items, 4), true), 2)
                }
                return Unit
            }
            3 -> {
                val drawPoints = p1 as DrawTarget
                val progress = ((this.target as androidx.compose.animation.core.a).d() as Number).toFloat()
                if (progress <= 0.0f) return Unit
                // At progress 0.25 the offset is half the flag size plus a quarter of the hint
                // spacing, and fadeStrength is 0.75.
                val baseSelectionOffset = drawPoints.toPx(FlagSize) / 2.0f + drawPoints.toPx(HintSpacing) * progress
                val fadeStrength = 1.0f - progress
                DrawTarget.fillCircle(drawPoints, this.value, baseSelectionOffset, 0L, fadeStrength, 116)
                return Unit
            }
            4 -> {
                val task = p1 as DocSnapshot?
                val sentences = FirestoreValues.readStringList(task?.fields)
                val word = this.target as String
                // An order that is already listed returns SkipResult, so granting it twice writes
                // nothing.
                if (sentences.contains(word)) {
                    val word2 = AlreadyGranted
                    return SkipResult(word2)
                }
                val word3 = sentences.plus(word)
                // Keeps the five newest orders: [a, b, c, d, e] plus f gives [b, c, d, e, f].
                val sentences2 = word3.takeLast(5)
                // The new count is the stored long plus value, for example 10 + 5 = 15, and it is
                // returned with the payload.
                val sentences3 = FirestoreValues.readLong(task?.fields) + this.value
                val boolean = JSONObject().put("remainingCoin", FirestoreValues.ofLong(sentences3)).put("grantedOrders", FirestoreValues.ofStringList(sentences2)).put("updatedAt", FirestoreValues.ofTimestamp(FirestoreValues.now()))
                val boolean2 = Granted
                return WriteResult(boolean, boolean2, sentences3)
            }
            else -> {
                val drawPoints = p1 as DrawTarget
                val scale = ((this.target as ValueHolder).value as Number).toFloat()
                // A scale of 1.4 draws as 1.0, and -0.2 draws as 0.
                val clamped = MathUtils.clamp(scale, 0.0f, 1.0f)
                DrawTarget.fillRect(drawPoints, this.value, 0L, 0L, clamped, null, null, 118)
                return Unit
            }
        }
    }
}
