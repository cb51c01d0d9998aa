/*
 * Runs one of two jobs, chosen by bio, and reuses model, id and prompt differently in each. With
 * bio 0 it reads a page of the histories table, newest id first, and maps every row into a
 * DbParams list. Any other bio builds a text selection path between the offsets model and id, then
 * appends it, shifted down by offsetY, to the path held in prompt. The argument must be a
 * SqlConnection or a TextLayoutHolder to match the branch.
 */
package unnamed

import android.graphics.Path

/**
 * For bio 0, model is the page size, id the row offset and prompt the optional action filter;
 * otherwise model and id are text offsets and prompt is the target path.
 */
class MultiActionFunction(val model: Int, val id: Int, val bio: Int, val prompt: Any?) : Function1<Any?, Any> {

    override fun invoke(p1: Any?): Any {
        when (bio) {
            0 -> {
                val _conn = p1 as SqlConnection

                val _sql: String = buildString {
                    append("SELECT ")
                    append("*")
                    append(" FROM ")
                    append("histories")
                    append(" ")
                    // The IS NULL test lets a null filter match every row; otherwise action is
                    // matched with LIKE, so a filter without % or _ matches only the whole action
                    // text.
                    append("WHERE (? IS NULL OR `action` LIKE ?) ORDER BY id DESC LIMIT ? OFFSET ?")
                }
                val _stmt = _conn.prepare(_sql)
                try {
                    // The same filter is bound twice, at positions 1 and 2, one for each of the
                    // two placeholders it fills.
                    var _argIndex = 1
                    val _tmpQuery: String? = (prompt as String?)
                    if (_tmpQuery == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, _tmpQuery)
                    }
                    _argIndex = 2
                    if (_tmpQuery == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindText(_argIndex, _tmpQuery)
                    }
                    _argIndex = 3
                    // Example: model 20 and id 40 return rows 41 to 60 of the newest-first order.
                    _stmt.bindLong(_argIndex, model.toLong())
                    _argIndex = 4
                    _stmt.bindLong(_argIndex, id.toLong())
                    // Column positions are looked up by name once, before stepping, so every row
                    // is read by index.
                    val _columnIndexOfId: Int = ColumnIndices.columnIndexOf(_stmt, "id")
                    val _columnIndexOfParagraphInput: Int = ColumnIndices.columnIndexOf(_stmt, "paragraphInput")
                    val _columnIndexOfToneInput: Int = ColumnIndices.columnIndexOf(_stmt, "toneInput")
                    val _columnIndexOfReceiverInput: Int = ColumnIndices.columnIndexOf(_stmt, "receiverInput")
                    val _columnIndexOfContentInput: Int = ColumnIndices.columnIndexOf(_stmt, "contentInput")
                    val _columnIndexOfResultOutput: Int = ColumnIndices.columnIndexOf(_stmt, "resultOutput")
                    val _columnIndexOfAction: Int = ColumnIndices.columnIndexOf(_stmt, "action")
                    val _result: MutableList<DbParams> = ArrayList<DbParams>()
                    while (_stmt.step()) {
                        val _item: DbParams
                        val _tmpId: Long = _stmt.getLong(_columnIndexOfId)
                        // Each text column is checked for SQL NULL first so that it maps to a
                        // Kotlin null instead of being read as text.
                        val _tmpParagraphInput: String? = if (_stmt.isNull(_columnIndexOfParagraphInput)) null else _stmt.getText(_columnIndexOfParagraphInput)
                        val _tmpToneInput: String? = if (_stmt.isNull(_columnIndexOfToneInput)) null else _stmt.getText(_columnIndexOfToneInput)
                        val _tmpReceiverInput: String? = if (_stmt.isNull(_columnIndexOfReceiverInput)) null else _stmt.getText(_columnIndexOfReceiverInput)
                        val _tmpContentInput: String? = if (_stmt.isNull(_columnIndexOfContentInput)) null else _stmt.getText(_columnIndexOfContentInput)
                        val _tmpResultOutput: String? = if (_stmt.isNull(_columnIndexOfResultOutput)) null else _stmt.getText(_columnIndexOfResultOutput)
                        val _tmpAction: String? = if (_stmt.isNull(_columnIndexOfAction)) null else _stmt.getText(_columnIndexOfAction)
                        _item = DbParams(
                            id = _tmpId,
                            paragraphInput = _tmpParagraphInput,
                            toneInput = _tmpToneInput,
                            receiverInput = _tmpReceiverInput,
                            contentInput = _tmpContentInput,
                            resultOutput = _tmpResultOutput,
                            action = _tmpAction
                        )
                        _result.add(_item)
                    }
                    // A query with no matching rows returns an empty list, not null.
                    return (_result)
                } finally {
                    // Closing in finally releases the statement even when binding or reading
                    // throws.
                    _stmt.close()
                }
            }

            else -> {
                val p1 = p1 as TextLayoutHolder
                val layoutData = p1.layoutData
                // Both offsets pass through mapOffset first, so the range check below applies to
                // the mapped values.
                val start = p1.mapOffset(model)
                val end = p1.mapOffset(id)
                val text = layoutData.text as CharSequence
                // Example: with a text length of 10, start 3 with end 12 fails the check, as does
                // start 5 with end 4; start equal to end passes.
                if (start < 0 || start > end || end > text.length) {
                    Errors.throwIllegalArgument(
                        StringBuilders.interleave(start, end, "start(", ") or end(", ") is out of range [0..")
                            .append(text.length)
                            .append("], or start > end!")
                            .toString()
                    )
                }
                val path = Path()
                val wrapper = layoutData.layoutWrapper as LayoutWrapper
                wrapper.layout.getSelectionPath(start, end, path)
                val topPadding = wrapper.topPadding
                // The padding shift is skipped when the path is empty, since there is nothing to
                // move.
                if (topPadding != 0 && !path.isEmpty) {
                    path.offset(0.0f, topPadding.toFloat())
                }
                val selection = ComposePathBuilder(path)
                // packed offset: x = 0 in the high 32 bits, y = offsetY in the low 32 bits
                selection.translate((0.0f.toRawBits().toLong() shl 32) or (p1.offsetY.toRawBits().toLong() and 0xffffffffL))
                // The translated selection is added into the path held in prompt, so prompt must
                // be a ComposePathBuilder in this branch.
                ComposePathBuilder.addPath(prompt as ComposePathBuilder, selection)

                return Unit
            }
        }
    }
}
