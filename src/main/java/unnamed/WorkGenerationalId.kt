/*
 * A value key for a work item: two keys are equal only when both workSpecId and generation match.
 */
package unnamed

data class WorkGenerationalId(val workSpecId: String, val generation: Int)
