/*
 * Replaces the text from `range.first` to `range.last` with `result` in one batch edit. It returns
 * null without an input connection, otherwise the result of `endBatchEdit`.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import kotlin.ranges.IntRange

internal class CommitPassResultAction(private val ime: KeyboardIME, private val range: IntRange, private val result: String) {
    suspend fun run(): Boolean? {
        val inputConnection = ime.currentInputConnection ?: return null
        inputConnection.beginBatchEdit()
        inputConnection.setSelection(range.first, range.last)
        inputConnection.commitText(result, 1)
        return inputConnection.endBatchEdit()
    }
}
