/*
 * Records plugin installs by key in insertion order: every install passes any earlier configure
 * block for that key and the new one to a ConfigChain, but only the first install of a key stores
 * a PluginInstallAction.
 */
package unnamed

/**
 * Holds installed plugins and their configuration blocks.
 */
class PluginRegistry {
    val installedPlugins: LinkedHashMap<Any?, Any?> = LinkedHashMap()
    val pluginConfigurations: LinkedHashMap<Any?, Any?> = LinkedHashMap()
    val pluginHooks: LinkedHashMap<Any?, Any?> = LinkedHashMap()

    val interceptorQueue = DispatchFunction(13)

    var enableSend: Boolean = true
    var enableReceive: Boolean = true

    init {
        val token = PluginRuntime.token
    }

    fun <B : Any> install(plugin: ClientPlugin<B, *>, configure: B.() -> Unit) {
        val previous = pluginConfigurations[plugin.key] as Function1<*, *>?
        pluginConfigurations[plugin.key] = ConfigChain(0, previous, configure)

        if (plugin.key in installedPlugins) return
        installedPlugins[plugin.key] = PluginInstallAction(plugin, 10)
    }
}
