/*
 * A function object whose type code picks how its argument is checked against filters. Code 0
 * hands the set and the argument to Eh.a. Code 1 returns true if any ActivityRule2 matches the
 * Intent. Any other code does the same check against an Activity.
 */
package unnamed

import android.app.Activity
import android.content.Intent

import com.inmobi.media.Eh
import com.inmobi.media.o4

class FilterInvoker(val type: Int, val filters: Set<*>) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        val t = filters
        when (type) {
            0 -> {
                return Eh.a(t, p1 as o4)
            }

            1 -> {
                val intent = p1 as Intent
                for (rule in t) {
                    if ((rule as ActivityRule2).matchesIntent(intent)) return true
                }
                return false
            }
        }
        // Every code other than 0 and 1 falls through to here. An empty set gives false.
        val activity = p1 as Activity
        for (rule in t) {
            if ((rule as ActivityRule2).matchesActivity(activity)) return true
        }
        return false
    }
}
