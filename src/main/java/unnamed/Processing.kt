/*
 * An essay state that carries the essay text and the index of the current step.
 */
package unnamed

data class Processing(val essayText: String, val stepIndex: Int) : EssayState
