/*
 * Lets this package name the database HistoryDao directly, without an import.
 */
package unnamed

typealias HistoryDao = ai.fenribex.grammargpt.core.database.dao.HistoryDao
