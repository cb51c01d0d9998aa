/*
 * Makes the database HistoryAction entity usable under the models package name.
 */
package ai.fenribex.grammargpt.models

typealias HistoryAction = ai.fenribex.grammargpt.core.database.entity.HistoryAction
