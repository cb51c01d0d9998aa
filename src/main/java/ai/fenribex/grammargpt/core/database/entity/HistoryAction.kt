/*
 * One Room row of the histories table, holding a tool's inputs, its result and an action key, with
 * the action indexed for lookups.
 */
package ai.fenribex.grammargpt.core.database.entity

import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "histories",
    indices = [Index("id", name = "index_histories_id"), Index(
        "action",
        name = "index_histories_action"
    )]
)
class HistoryAction(
    @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "paragraphInput") val paragraphInput: String?,
    @ColumnInfo(name = "toneInput") val toneInput: String?,
    @ColumnInfo(name = "receiverInput") val receiverInput: String?,
    @ColumnInfo(name = "contentInput") val contentInput: String?,
    @ColumnInfo(name = "resultOutput") val resultOutput: String?,
    @ColumnInfo(name = "action") val action: String?,
) {
    /**
     * Derived from action on every read through Endpoint.fromKey.
     */
    val endpoint: Endpoint
        get() = Endpoint.fromKey(action)

    // Entries are considered equal when their ids match
    override fun equals(other: Any?): Boolean {
        // Goes through hashCode, so equality and hashing always agree, and two rows both built
        // with id 0 are equal.
        return other is HistoryAction && other.hashCode() == hashCode()
    }

    override fun hashCode(): Int {
        // Only the id counts, so rows with the same id and different text are equal.
        return id.toInt()
    }
}
