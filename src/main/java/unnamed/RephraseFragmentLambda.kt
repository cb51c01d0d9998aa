/*
 * Adapts a RephraseFragment to a two-argument function whose role is fixed by selector. With
 * selector 0 it handles a fragment result that carries a new tone, and with any other value it
 * renders the dialect content. The tone path writes into the fragment's view model: into its
 * options state, or, for V2, into the tone inside the current LockedToneResult. The render path
 * reads three flows from that same view model and passes them, with the fragment, to
 * RephraseDialectContent.
 */
package unnamed

import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseDialectContent
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseFragment
import android.os.Bundle
import kotlinx.coroutines.flow.update

final class RephraseFragmentLambda(
    val fragment: RephraseFragment,
    val selector: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(
        arg1: Any?,
        arg2: Any?
    ): Any? {
        // Arguments are cast to the shape the selector expects. On path 0 a null key or bundle
        // throws, and a wrong argument type throws ClassCastException; both paths return Unit.
        return when (this.selector) {
            0 -> {
                invoke((arg1 as String?)!!, (arg2 as Bundle?)!!)
            }
            else -> {
                invoke(
                    arg1 as nH,
                    arg2 as Int
                )
            }
        }
    }

    private fun invoke(
        key: String,
        bundle: Bundle
    ) {
        val value = bundle.getString("modify_email_tone_result")
        // A missing or empty result is ignored, so the view model keeps its previous tone.
        if (value.isNullOrEmpty()) {
            return
        }
        val viewModel12 = fragment.getViewModel12()
        if (!viewModel12.isV2()) {
            viewModel12.optionsState.update { o -> o.copy(tone = value) }
            return
        }
        // The loop re-reads uiState and retries compareAndSet until no other writer changed it in
        // between, so a concurrent update is not lost. A missing LockedToneResult starts from an
        // empty RephraseContent, and null options become a PendingToneContent holding only the
        // tone.
        do {
            val value2 = viewModel12.uiState.value
            val content = (value2.result as? LockedToneResult)?.content ?: RephraseContent()
            val options = content.options
            val copy = content.copy(
                options = options?.copy(tone = value) ?: PendingToneContent(tone = value)
            )
        } while (!viewModel12.uiState.compareAndSet(
                value2,
                value2.copy(
                        result = LockedToneResult(copy)
                    )
            )
        )
    }

    private fun invoke(
        composer: nH,
        changed: Int
    ) {
        val composerImpl = composer as wu0
        // P receives the lowest bit of changed and whether its two low bits differ from 2. Only
        // when P returns true is the content built; otherwise S is called instead.
        if (composerImpl.P(
                changed and 0x1,
                (changed and 0x3) != 0x2
            )
        ) {
            val viewModel12 = fragment.getViewModel12()
            ContentHost.render(
                ComposableLambdas.rememberLambda(
                    1925215652,
                    composer,
                    RephraseDialectContent(
                        fragment,
                        androidx.lifecycle.compose.a.a(
                            viewModel12.dialectFlow,
                            composer,
                            0
                        ),
                        androidx.lifecycle.compose.a.a(
                            viewModel12.hintShownFlow,
                            composer,
                            0
                        ),
                        androidx.lifecycle.compose.a.a(
                            viewModel12.resultFlow,
                            composer,
                            0
                        )
                    )
                ),
                composer,
                0x6
            )
        } else {
            composerImpl.S()
        }
    }
}
