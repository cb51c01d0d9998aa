/*
 * Adds every reported slide index to the view model's seenSlides collection.
 */
package ai.fenribex.grammargpt.feature.home

internal class HumanizerSlideSeenListener(private val viewModel: FeatureHomeViewModel) : Function1<Int, Unit> {
    override fun invoke(slideIndex: Int) {
        viewModel.seenSlides.add(slideIndex)
    }
}
