/*
 * Marks the feature-select popup as hidden on the fragment.
 */
package ai.fenribex.grammargpt.ui.homefeature

private class ResetPopupFlagAction(private val test: FeatureHomeFragmentTest04) : Function0<Unit> {
    override fun invoke() {
        test.isPopupFeatureSelectShowing = false
    }
}
