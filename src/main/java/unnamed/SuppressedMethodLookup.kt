/*
 * Looks up Throwable's addSuppressed and getSuppressed by reflection once, when the object
 * initializes. Each is null if the runtime's Throwable has no public method matching the search.
 */
package unnamed

import java.lang.reflect.Method

object SuppressedMethodLookup {

    val addSuppressedMethod: Method? =
        Throwable::class.java.methods.find { method ->
            method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
        }

    val getSuppressedMethod: Method? =
        Throwable::class.java.methods.find { it.name == "getSuppressed" }
}
