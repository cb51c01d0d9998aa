/*
 * Holds one HistoryRepositoryImpl instance in a read-only property.
 */
package unnamed

import ai.fenribex.grammargpt.data.repository.HistoryRepositoryImpl

class HistoryRepositoryHolder2(val historyRepository: HistoryRepositoryImpl)
