package ai.fenribex.grammargpt.ui.expand_shorten

/**
 * Only two request kinds; valueOf throws for any other name.
 */
enum class ExpandShortenRequestType {
    EXPAND, SHORTEN;
}
