@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import io.ktor.client.HttpClient
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Collects the hooks a plugin registers for the client it is installed in.
 *
 * @param key The [PluginKey] of the plugin
 * @param client The [HttpClient] the plugin is installed in
 * @param pluginConfig The plugin configuration
 */
public class PluginHookRegistry(
    key: PluginKey,
    public val client: HttpClient,
    public val pluginConfig: Any,
) {
    /**
     * Hooks registered through [addHook]
     */
    public val hooks: ArrayList<HookHolder> = ArrayList()


    /**
     * Registers [lambda] as the handler of [hook]
     *
     * @param hook The [PluginHook] to handle
     * @param lambda The handler run for the hook
     */
    public fun addHook(
        hook: PluginHook,
        lambda: SuspendLambda?,
    ) {
        // Hooks are kept in registration order. Adding the same hook twice stores two holders, and
        // a null lambda is stored as given.
        val holder = HookHolder(hook, lambda)
        hooks.add(holder)
    }

    public val hookBuffer: ConstantFunction = ConstantFunction(15)
}
