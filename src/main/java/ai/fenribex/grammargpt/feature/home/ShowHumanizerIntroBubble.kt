/*
 * Shows the humanizer intro bubble when the eligibility check, run on the IO dispatcher, allows
 * it. The bubble is inflated from its stub once, given dismiss and tap handlers and cached for
 * later calls. The shown flag is read before the intro is marked as shown, so the first display
 * passes false to showBubble.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.core.ui.view.HumanizerIntroBubbleView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.HumanizerIntroStore
import unnamed.inflateSafely
import unnamed.makeVisible

internal suspend fun FeatureHomeFragment.showHumanizerIntroBubble() {
    val shouldShow = withContext(Dispatchers.IO) {
        shouldShowHumanizerIntro()
    }
    if (!shouldShow) return

    val view = humanizerIntroView ?: binding?.viewStubHumanizerIntro?.inflateSafely()
        ?.let { it as? HumanizerIntroBubbleView }?.also {
            it.onDismiss = {
                dismiss()
            }

            it.onTap = {
                tap()
            }

            humanizerIntroView = it
        } ?: return

    val hasShownIntro = HumanizerIntroStore.introShownFlag.get()
    withContext(Dispatchers.IO) {
        HumanizerIntroStore.markIntroShown()
    }

    view.makeVisible()
    view.showBubble(hasShownIntro)

    if (!hasShownIntro) {
        HumanizerIntroStore.introShownFlag.set(true)
    }
}
