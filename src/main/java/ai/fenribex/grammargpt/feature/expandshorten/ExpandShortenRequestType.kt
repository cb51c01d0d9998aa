/*
 * Two request kinds, EXPAND and SHORTEN, with no data attached to either.
 */
package ai.fenribex.grammargpt.feature.expandshorten

enum class ExpandShortenRequestType {
    EXPAND, SHORTEN;
}
