/*
 * Lists the calls a screen makes on its grammar result area: it binds the area into a stub,
 * registers where view effects go, pushes premium, loading, overlay, message, result, input and
 * expanded state in, and reads input, result text, focus, progress and ad views back out, ending
 * with onDestroyView.
 */
package unnamed

import ai.fenribex.grammargpt.core.common.model.MessageState
import ai.fenribex.grammargpt.core.ui.view.CustomNativeAdMediumView
import ai.fenribex.grammargpt.feature.grammar.delegate.GrammarResult
import android.view.ViewGroup
import android.view.ViewStub

/** The grammar screen's result area (V1 layout or V2 input/result), as GrammarCheckFragment drives it. */
interface GrammarDelegate {
    /**
     * An Android ViewStub inflates only once, so this call has one stub to inflate into.
     */
    fun bindView(viewStub: ViewStub)
    /** The screen's effect handler (GrammarCheckEffectHandler) that the views' effects go to. */
    fun setEventCallback(event: (BaseCheckItem) -> Any?)
    fun setPremium(premium: Boolean)
    fun setLoading(isLoading: Boolean)
    fun setOverlayVisible(visibility: Boolean)
    fun onMessageStateChanged(currentState: MessageState)
    fun setGrammarResult(result: GrammarResult?)
    fun setGrammarInput(content: String)
    fun setResultVisible(isVisible: Boolean)
    fun setExpanded(isExpanded: Boolean)
    fun setUserVoice(voice: VoiceDraft)
    fun startResultAnimation()
    fun resetResult()
    fun clearResult()
    fun releaseResult()
    fun hideRatingView()
    fun hasInputFocus(): Boolean
    fun isProcessing(): Boolean
    fun getUserInput(): String?
    fun getUserInputLength(): Int
    fun getResultContent(): String
    fun getBannerAdsContainer(): ViewGroup?
    fun getNativeAdsView(): CustomNativeAdMediumView?
    fun onDestroyView()
}
