/*
 * Data holder for a change request: a target code plus input text.
 */
package unnamed

data class ChangeTarget(val targetCode: String, val input: String): ChangeTargetBase()
