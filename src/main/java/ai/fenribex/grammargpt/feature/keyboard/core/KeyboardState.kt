package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.databinding.LayoutKeyboardBinding
import android.view.View
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import unnamed.FeatureResultBinder
import unnamed.KeyboardBinder2
import unnamed.TopbarLimitBinder
import unnamed.KeyboardUiUpdateParams
import unnamed.LimitInfo
import unnamed.hide
import unnamed.show

/**
 * A tool's request state in the keyboard window (KeyboardEventHandler moves between them as the
 * tool's panel reports): the panel stands in place of the keys.
 */
abstract class KeyboardState : KeyboardBinder2 {
    /** The panel this state shows; null keeps the panel that is showing. */
    protected open fun panelOf(binding: LayoutKeyboardBinding): View? = null

    override fun bind(params: KeyboardUiUpdateParams) {
        val binding = params.binding ?: return
        val panel = panelOf(binding) ?: return binding.keyboardMain.hide()
        toolPanels(binding).forEach { if (it !== panel) it.hide() }
        binding.keyboardMain.hide()
        panel.show()
    }

    companion object {
        fun toolPanels(binding: LayoutKeyboardBinding): List<View> = listOf(
            binding.keyboardFixResultV2, binding.keyboardParaphraseResultV2, binding.keyboardTranslateV2,
            binding.keyboardDictionary, binding.keyboardComposeV2, binding.keyboardErrorV2,
        )
    }
}

/** The dictionary's lookup. */
class LoadingState : KeyboardState() {
    override fun panelOf(binding: LayoutKeyboardBinding): View = binding.keyboardDictionary
}

/** The grammar fix (the fix panel's state); [limit] is the character limit the request ran into, if any, shown in the bar. */
class ResultState(val limit: LimitInfo?) : KeyboardState() {
    override fun bind(params: KeyboardUiUpdateParams) {
        FeatureResultBinder(null).bind(params)
        if (limit != null) params.binding?.keyboardTopBarV2?.applyState(TopbarLimitBinder(params.isPremium, limit, Endpoint.GRAMMAR))
    }
}

/** The email composer. */
class PlaceholderLoadingState : KeyboardState() {
    override fun panelOf(binding: LayoutKeyboardBinding): View = binding.keyboardComposeV2
}

/** A tool that cannot run now (no network): the error panel. */
open class ResultUnavailableState : KeyboardState() {
    override fun panelOf(binding: LayoutKeyboardBinding): View = binding.keyboardErrorV2
}

class StagedResultUnavailableState : ResultUnavailableState()

class RetryUnavailableState : ResultUnavailableState()

/** The request finished: the panel keeps its result and the loading animation stops. */
open class FinishedState : KeyboardState() {
    override fun bind(params: KeyboardUiUpdateParams) {
        super.bind(params)
        params.binding?.keyboardShimmerV2?.hide()
    }
}

class ParaphraseFinishedState : FinishedState()

/** The request failed: the state before it shows again, its panel offering the retry. */
class RetryState(val previous: KeyboardState?) : KeyboardState() {
    override fun bind(params: KeyboardUiUpdateParams) = previous?.bind(params) ?: super.bind(params)
}
