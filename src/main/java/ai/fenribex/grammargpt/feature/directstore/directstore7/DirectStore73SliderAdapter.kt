package ai.fenribex.grammargpt.feature.directstore.directstore7

/** The store 73's feature slides: the store 72's adapter over its own page names. */
class DirectStore73SliderAdapter(pages: List<DirectStore73Page>) : DirectStore72SliderAdapter(pages) {
    enum class DirectStore73Page { FIRST, SECOND, THIRD, FOURTH }
}
