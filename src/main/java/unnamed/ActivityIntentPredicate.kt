/*
 * Adapts a PredicateList to the window library's Predicate2. test returns true as soon as one rule
 * matches the given value, and false when none match or the rule list is empty.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import androidx.window.reflection.Predicate2

/**
 * Matches an [Activity] (mode 0) or an [Intent] (any other mode) against the rules of [predicates].
 */
class ActivityIntentPredicate(private val predicates: PredicateList, private val mode: Int) : Predicate2<Any?> {
    override fun test(value: Any?): Boolean {
        when (mode) {
            0 -> {
                // The cast throws when mode is 0 and the value is not an Activity, and the same
                // holds for Intent in the other branch.
                val activity = value as Activity
                for (predicate in predicates.rules as Iterable<*>) {
                    if ((predicate as ActivityMatcher).matchesActivity(activity)) {
                        return true
                    }
                }
                return false
            }
            else -> {
                val intent = value as Intent
                for (predicate in predicates.rules as Iterable<*>) {
                    if ((predicate as ActivityMatcher).matchesIntent(intent)) {
                        return true
                    }
                }
                return false
            }
        }
    }
}
