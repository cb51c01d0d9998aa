/*
 * Banner entry holding a list of other banner entries, compared by contents.
 */
package unnamed

data class CategoryHistoryContainerItem(val categoryHistoryItems: ArrayList<BannerDataBase>) :
    BannerDataBase()
