package unnamed

import ai.fenribex.grammargpt.core.directstore.model.DirectStoreStyle

/** A paywall style's adapter item configs from the remote config. */
object DirectStoreConfigFactory {
    val instance: DirectStoreConfigFactory get() = this

    /** The first config named after the style. */
    fun createConfig(style: DirectStoreStyle): AdapterItemConfig? = RemoteConfigs.findDirectAdapterItem(style)
    fun getStyleConfig(style: DirectStoreStyle) = createConfig(style)
    fun adapterItemConfigOf(style: DirectStoreStyle) = createConfig(style)

    /** Every config named after the style, in a new list. */
    fun createItemConfigs(style: DirectStoreStyle): List<AdapterItemConfig> = RemoteConfigs.filterDirectAdapterItems(style)
    fun buildItemConfigs(style: DirectStoreStyle) = createItemConfigs(style)
    fun getAdapterItemConfigs(style: DirectStoreStyle) = createItemConfigs(style)
    fun itemConfigs(style: DirectStoreStyle) = createItemConfigs(style)
    fun getDirectAdapterItemConfig(style: DirectStoreStyle) = createItemConfigs(style)
    fun adapterItemConfigsOf(style: DirectStoreStyle) = createItemConfigs(style)
    fun getStyleConfigs(style: DirectStoreStyle) = createItemConfigs(style)

    /** The credit-pack configs, each named after the paywall style that sells its packs. */
    fun getDirectStoreConfigs(): List<ConsumableCreditConfig> = RemoteConfigs.consumableCreditConfigs
}
