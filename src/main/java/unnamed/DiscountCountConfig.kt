package unnamed

/** The screen config read from remote key uiScreenConfig, under the name the tool screens use. */
typealias DiscountCountConfig = UiScreenConfig
