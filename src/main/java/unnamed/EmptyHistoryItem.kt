package unnamed

/** The one row the history list shows when it has no entries. */
class EmptyHistoryItem : BannerDataBase()
