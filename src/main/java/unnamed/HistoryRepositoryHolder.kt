/*
 * Carries one history repository reference as a plain field.
 */
package unnamed

import ai.fenribex.grammargpt.data.repository.HistoryRepository

class HistoryRepositoryHolder(
    @JvmField val historyRepository: HistoryRepository,
)
