/*
 * Packs several unrelated single-argument actions into one Function1, picking the action by
 * variant on each call and feeding each the captured long value. Both fields are fixed at
 * construction, so an instance always runs the same branch. Each branch casts p1 to the type it
 * expects, so an argument of the wrong kind fails with ClassCastException. The drawing, semantics,
 * logging and continuation branches return Unit, while the others return a Boolean, a history
 * entity or a coin write outcome.
 */
package unnamed

import ai.fenribex.grammargpt.core.firebase.firestore.FirestoreRestClient
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.SelectionHandleAnchor
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONObject

/**
 * Shared function whose behaviour is picked by [variant]; [value] is the captured long argument.
 */
class SwitchFunction(
    @JvmField val value: Long,
    @JvmField val variant: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (variant) {
            0 -> {
                val scope = p1 as androidx.compose.ui.draw.c
                // Reinterprets the upper 32 bits of the packed result as a float and halves it, so
                // bits encoding 100f give a radius of 50f.
                val radius = Float.fromBits((scope.a.e() shr 32).toInt()) / 2.0f
                val path = ClipModifiers.buildPath(scope, radius)
                val onDraw = LongIndexedFunction(value, 5)
                scope.b(DragScrollLambda(radius, path, onDraw, 0))
            }
            1 -> {
                val ht = p1 as ContinuationCallback
                val callback = ht.callback
                // Nothing happens unless both the callback and the continuation are set.
                // runCatching turns an exception from the callback into a failed Result, so the
                // continuation resumes instead of the error escaping invoke.
                if (callback != null) {
                    val continuation = ht.continuation
                    if (continuation != null) {
                        continuation.resumeWith(runCatching { callback.invoke(value) })
                    }
                }
                Unit
            }
            2 -> {
                val receiver = p1 as SemanticsPropertySink
                // Publishes cursor handle info at position value, with a middle anchor, into the
                // semantics receiver.
                receiver.set(
                    SelectionSemanticsKeys.handleInfo,
                    HandleInfo(Handle.Cursor, value, SelectionHandleAnchor.Middle, true)
                )
                Unit
            }
            3 -> {
                // Draws a rounded rect clipped to the lower half of the area.
                val scope = p1 as DrawingScope
                // The size packs width in the upper 32 bits and height in the lower 32, so for
                // 200x80 the clip spans y 40 to 80 across the full width.
                val top = Float.fromBits((scope.size() and 0xffffffffL).toInt()) / 2
                val right = Float.fromBits((scope.size() shr 32).toInt())
                val bottom = Float.fromBits((scope.size() and 0xffffffffL).toInt())
                val drawContext = scope.drawContext()
                // The size is captured before save so that the finally block can restore both the
                // canvas and the size even if drawing throws.
                val previousSize = drawContext.currentSize()
                drawContext.canvas().save()
                try {
                    (drawContext.transform as Logger3).clipRect(0.0f, top, right, bottom, 1)
                    val cornerPx = scope.toPx(12)
                    // The corner float's bits are copied into both 32-bit halves of the packed
                    // radius, so both radii equal cornerPx.
                    DrawingScope.drawRoundRectDefault(
                        scope, value, 0L, 0L,
                        (cornerPx.toRawBits().toLong() shl 32) or (0xffffffffL and cornerPx.toRawBits().toLong()),
                        null, 246
                    )
                } finally {
                    BoolHasher.restoreCanvas(drawContext, previousSize)
                }
                Unit
            }
            4 -> {
                val snapshot = p1 as DocSnapshot?
                FirestoreRestClient.scratchBuffers
                val balance = FieldHelper.coinBalance(snapshot?.fields)
                // value is the cost, and an equal balance passes: a balance of 30 and a cost of 30
                // leaves 0, while a balance of 20 fails with InsufficientCoins and builds no
                // update.
                if (balance < value) {
                    WriteFailure(InsufficientCoins)
                } else {
                    val remaining = balance - value
                    // Only the last five granted orders go into the update, so orders 1 to 7
                    // become 3 to 7.
                    val recentOrders = FieldHelper.grantedOrders(snapshot?.fields).takeLast(5)
                    val update = JSONObject().put("remainingCoin", FieldHelper.integerValue(remaining))
                        .put("grantedOrders", FieldHelper.arrayValue(recentOrders))
                        .put("updatedAt", FieldHelper.timestampValue(FieldHelper.currentTime()))
                    WriteResult(update, CoinsDeducted, remaining)
                }
            }
            5 -> {
                val connection = p1 as SqliteConnection
                val statement = connection.prepare("SELECT * FROM histories WHERE id = ?")
                try {
                    statement.bindLong(1, value)
                    // Column indices are resolved by name on the prepared statement before step,
                    // so the row is read correctly whatever the column order.
                    val idIndex = ValueKey.columnIndex(statement, "id")
                    val paragraphIndex = ValueKey.columnIndex(statement, "paragraphInput")
                    val toneIndex = ValueKey.columnIndex(statement, "toneInput")
                    val receiverIndex = ValueKey.columnIndex(statement, "receiverInput")
                    val contentIndex = ValueKey.columnIndex(statement, "contentInput")
                    val resultIndex = ValueKey.columnIndex(statement, "resultOutput")
                    val actionIndex = ValueKey.columnIndex(statement, "action")
                    // A missing row throws instead of returning null, and the finally block still
                    // closes the statement.
                    if (!statement.step()) {
                        throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'ai.fenribex.grammargpt.core.database.entity.HistoryAction'.")
                    }
                    val id = statement.getLong(idIndex)
                    val paragraph = if (statement.isNull(paragraphIndex)) null else statement.getText(paragraphIndex)
                    val tone = if (statement.isNull(toneIndex)) null else statement.getText(toneIndex)
                    val receiver = if (statement.isNull(receiverIndex)) null else statement.getText(receiverIndex)
                    val content = if (statement.isNull(contentIndex)) null else statement.getText(contentIndex)
                    val result = if (statement.isNull(resultIndex)) null else statement.getText(resultIndex)
                    val action = if (!statement.isNull(actionIndex)) statement.getText(actionIndex) else null
                    HistoryEntity(id, paragraph, tone, receiver, content, result, action)
                } finally {
                    statement.close()
                }
            }
            6 -> {
                val loaded = p1 as Boolean
                // value holds the start time in milliseconds, so the log reads like "ADS: Open app
                // ads loaded SUCCESS - 850ms".
                val elapsed = System.currentTimeMillis() - value
                FirebaseCrashlytics.getInstance().log(
                    StringBuilder("ADS: Open app ads loaded ")
                        .append(if (loaded) "SUCCESS" else "FAILED").append(" - ").append(elapsed).append("ms")
                        .toString()
                )
                Unit
            }
            7 -> {
                // Not eligible while the success count is still below the popup's minimum.
                val popup = p1 as WhatsNewPopup
                // A minimum of zero or less disables the check. With a minimum of 3, a count of 2
                // gives false and a count of 3 gives true.
                popup.minApiSuccessCount <= 0 || value >= popup.minApiSuccessCount
            }
            else -> com.inmobi.media.q.a(value, p1 as com.inmobi.media.I2)
        }
    }
}
