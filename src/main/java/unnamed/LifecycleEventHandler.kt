/*
 * Routes lifecycle events to one of four owner types picked by kind. Each branch casts owner to
 * the type that kind expects, so a mismatched pair throws ClassCastException on its first event.
 * Kind 0 reacts to a fragment's destroy by looking up an entry with the fragment's tag. Kind 1
 * pushes each event's target state onto every entry. Kind 2 toggles a restore flag. Any other kind
 * calls e() on a compose view on destroy.
 */
package unnamed

import androidx.compose.ui.platform.AbstractComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import java.util.Objects

class LifecycleEventHandler(
    val owner: Any,
    val kind: Int
) : Listener2 {

    override fun onStateChanged(
        source: LifecycleSource,
        event: Lifecycle.Event
    ) {
        when (kind) {
            0 -> {
                val innerOwner = owner as androidx.navigation.fragment.c
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        // source must be a Fragment; its tag is compared with each entry's f in
                        // the flow's current value.
                        val fragment = source as Fragment
                        // The last matching entry wins
                        val entry = ((innerOwner.b().f.a as kotlinx.coroutines.flow.l).value as Iterable<*>)
                            .lastOrNull { (it as androidx.navigation.c).f == fragment.tag } as androidx.navigation.c?
                        if (entry != null) {
                            if (androidx.navigation.fragment.c.n()) {
                                entry.toString()
                                Objects.toString(source)
                            }
                            // Runs only when an entry with that tag exists; otherwise the destroy
                            // event has no effect.
                            innerOwner.b().b(entry)
                        }
                    }
                    else -> {}
                }
                return
            }

            1 -> {
                // The target state is stored even when c is null, but entries are updated only
                // when c is set.
                val innerOwner = owner as androidx.navigation.e
                innerOwner.q = event.targetState
                if (innerOwner.c != null) {
                    // Iterates a copy, so changes to g made during the c() calls do not disturb
                    // the loop.
                    val entries = innerOwner.g.toMutableList()
                    entries.forEach {
                        val entry = it as androidx.navigation.c
                        entry.d = event.targetState
                        entry.c()
                    }
                }
                return
            }

            2 -> {
                val event1 = Lifecycle.Event.ON_START
                val innerOwner = owner as LifecycleStartTracker
                // Only ON_START and ON_STOP change allowRestore; other events leave it as it was.
                if (event == event1) {
                    innerOwner.allowRestore = true
                } else if (event == Lifecycle.Event.ON_STOP) {
                    innerOwner.allowRestore = false
                }
                return
            }

            else -> {
                // Every other event is ignored for this kind.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    val innerOwner = owner as AbstractComposeView
                    innerOwner.e()
                }
                return
            }
        }
    }
}
