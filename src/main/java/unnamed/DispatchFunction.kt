/*
 * Implements a one-argument function whose behavior is fixed at construction by an integer id.
 * This lets one class serve many unrelated callbacks: dependency registration, listener fan-out,
 * view visibility changes, a row-count query, an analytics event, serializer descriptor building
 * and string formatting. Each branch casts the argument to the type its id expects, so passing any
 * other type throws ClassCastException. Most ids return Unit, and the rest return a computed
 * value.
 */
package unnamed

import ai.fenribex.grammargpt.core.firebase.auth.FirebaseAnonymousAuthProvider
import ai.fenribex.grammargpt.core.firebase.firestore.FirestoreRestClient
import android.view.View
import com.google.firebase.auth.FirebaseAuth
import org.koin.core.definition.Kind

// Single-argument callbacks selected by id.
class DispatchFunction(@JvmField val id: Int) : (Any?) -> Any? {

    /**
     * The host argument is ignored and the id is always 27, whose branch does nothing and returns
     * Unit.
     */
    constructor(id: Int, host: HostNode) : this(27)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        return when (id) {
            0 -> Unit
            1 -> {
                // Registers three root-qualified singletons in this order: FirebaseAuth,
                // FirebaseAnonymousAuthProvider and FirestoreRestClient. Each is built by the
                // DefinitionFunction with id 21, 22 or 23 respectively and has no secondary types.
                val module = o as DefinitionModule
                val rootQualifier = RootScopes.rootQualifier
                val kind = Kind.Singleton
                val authFactory = SingletonFactory(
                    DefinitionSpec(rootQualifier, FirebaseAuth::class, null, DefinitionFunction(21), kind, emptyList<Any>())
                )
                module.register(authFactory)
                val authProviderFactory = SingletonFactory(
                    DefinitionSpec(rootQualifier, FirebaseAnonymousAuthProvider::class, null, DefinitionFunction(22), kind, emptyList<Any>())
                )
                module.register(authProviderFactory)
                val firestoreFactory = SingletonFactory(
                    DefinitionSpec(rootQualifier, FirestoreRestClient::class, null, DefinitionFunction(23), kind, emptyList<Any>())
                )
                module.register(firestoreFactory)
                Unit
            }
            2 -> 100L
            3 -> Unit
            4 -> Unit
            5 -> (o as ValueHolder).value
            6 -> {
                // The listeners are read and invoked while ListenerRegistry.lock is held, so code
                // synchronized on that lock cannot change the list mid-loop. A listener that
                // blocks also stalls every other holder of the lock.
                synchronized(ListenerRegistry.lock) {
                    val listeners = ListenerRegistry.listeners
                    val size = listeners.size
                    for (index in 0 until size) {
                        (listeners[index] as (Any?) -> Any?).invoke(o)
                    }
                }
                Unit
            }
            7 -> Unit
            8 -> {
                (o as View).invisible()
                Unit
            }
            9 -> {
                // Returns the row count of histories as an Int, or 0 when step yields no row. The
                // finally block closes the statement even if step or getLong throws.
                val statement = (o as DbConnection).prepare("SELECT COUNT(*) FROM histories")
                try {
                    if (statement.step()) statement.getLong(0).toInt() else 0
                } finally {
                    statement.close()
                }
            }
            10 -> {
                // The Int argument is logged as a string, so 3 is sent as item_number "3" with the
                // history_access event.
                val params = mapOf("item_number" to (o as Int).toString())
                AnalyticsTracker.log(AnalyticsEvent("history_access", params))
                Unit
            }
            11 -> {
                io.ktor.client.plugins.c.a(o as io.ktor.client.a)
                Unit
            }
            12 -> Unit
            13 -> Unit
            14 -> Unit
            15 -> Unit
            16 -> Unit
            17 -> {
                (o as CancellableTask).cancel(null)
                Unit
            }
            18 -> {
                (o as View).invisible()
                Unit
            }
            19 -> {
                (o as View).hide()
                Unit
            }
            20 -> {
                (o as View).hide()
                Unit
            }
            21 -> {
                (o as View).invisible()
                Unit
            }
            22 -> {
                // Adds five named elements in a fixed order, each wrapping a DescriptorSupplier
                // with ids 17 through 21 in the same order as the names.
                val builder = o as DescriptorBuilder
                builder.element("JsonPrimitive", DeferredDescriptor(DescriptorSupplier(17)))
                builder.element("JsonNull", DeferredDescriptor(DescriptorSupplier(18)))
                builder.element("JsonLiteral", DeferredDescriptor(DescriptorSupplier(19)))
                builder.element("JsonObject", DeferredDescriptor(DescriptorSupplier(20)))
                builder.element("JsonArray", DeferredDescriptor(DescriptorSupplier(21)))
                Unit
            }
            23 -> {
                // Formats one map entry as the quoted key, a colon and the value's toString. For
                // example, key a with a value that prints as 1 gives the quoted a followed by :1.
                val entry = o as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as kotlinx.serialization.json.b
                val builder = StringBuilder()
                JsonStrings.appendQuoted(builder, key)
                builder.append(':').append(value).toString()
            }
            24 -> null
            25 -> Unit
            26 -> {
                // Expects a list with Numbers at positions 0 and 1, each converted with toInt. A
                // list shorter than two elements throws IndexOutOfBoundsException.
                val list = o as List<*>
                androidx.compose.foundation.lazy.b((list[0] as Number).toInt(), (list[1] as Number).toInt())
            }
            27 -> Unit
            28 -> {
                // Expects a list holding an IntArray at position 0 and another at position 1.
                val list = o as List<*>
                androidx.compose.foundation.lazy.staggeredgrid.a(list[0] as IntArray, list[1] as IntArray)
            }
            else -> (o as MatchResult).value
        }
    }
}
