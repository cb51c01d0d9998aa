/*
 * A singleton zero-argument predicate whose invocation returns true every time.
 */
package ai.fenribex.grammargpt.ui.homefeature

object AlwaysTrueCondition : () -> Boolean {
    override fun invoke() = true
}
