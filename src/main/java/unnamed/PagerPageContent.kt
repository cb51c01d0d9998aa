/*
 * Renders one intro page per pager slot. It looks up the page's data, marks whether that page is
 * the current one, and passes a remembered next action to IntroPageContent. The action lives in
 * the composer's slot and is rebuilt only when scope or pagerState changes.
 */
package unnamed

import ai.fenribex.grammargpt.feature.keyboard.setup.dialog.KeyboardIntroDialogKt
import ai.fenribex.grammargpt.feature.keyboard.setup.dialog.KeyboardIntroDialogLaunchAction
import kotlin.jvm.functions.Function4

class PagerPageContent(
    private val pages: List<IntroPage>,
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
) : Function4<PagerScope, Int, Composer?, Int, Unit> {
    override fun invoke(
        pagerScope: PagerScope,
        page: Int,
        composer: Composer?,
        changed: Int,
    ) {
        run {
            // page must be a valid index into pages, or the lookup throws.
            val pageData = pages[page]
            val isTerminal = pagerState.currentPageState.value == page
            // Remembered click action, recreated when the scope or pager state changes
            val composerImpl = composer as ComposerImpl
            // Because or does not short-circuit, both change checks run on every composition.
            val invalid = composerImpl.changedInstance(scope) or composerImpl.changed(pagerState)
            var handleNext = composerImpl.rememberedValue()
            if (invalid || handleNext === Composer.Empty) {
                handleNext = KeyboardIntroDialogLaunchAction(scope, pagerState)
                composerImpl.updateRememberedValue(handleNext)
            }
            KeyboardIntroDialogKt.IntroPageContent(
                pageData,
                isTerminal,
                handleNext as () -> Unit,
                composer,
                0,
            )
        }
    }
}
