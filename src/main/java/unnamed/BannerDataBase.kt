package unnamed

/** The common type of the rows a history or result list shows (history items, banners, containers). */
abstract class BannerDataBase
