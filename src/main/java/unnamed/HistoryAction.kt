package unnamed

/** The history row under the names its callers use. */
typealias HistoryAction = ai.fenribex.grammargpt.core.database.entity.HistoryAction
typealias HistoryRecord = ai.fenribex.grammargpt.core.database.entity.HistoryAction
typealias HistoryEntity = ai.fenribex.grammargpt.core.database.entity.HistoryAction
