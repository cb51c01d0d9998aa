package unnamed

import co.solvaza.library.objects.StoreConfigItem

/** The remote store config's entries; malformed JSON gives none. */
object StoreConfigParser {
    fun parse(json: String): List<StoreConfigItem> = StoreConfigItem.parseList(json)
}
