package unnamed

import ai.fenribex.grammargpt.domain.usecase.grammar.GrammarCheckResponse

// The effects the grammar screen's views send to GrammarCheckEffectHandler.

/** Shows or hides the screen's action button. */
data class ActionVisibility(val visible: Boolean) : BaseCheckItem()

/** Shows the grammar banner ad in the result's slot. */
data class ShowGrammarBanner(val adSlot: Int) : BaseCheckItem()

object LoadNativeAd : BaseCheckItem()

/** The screen's voice/limit action, with the input length that asked for it. */
data class GrammarAction(val action: Int) : BaseCheckItem()

/** The user picked one error of the result. */
data class SelectError(val error: GrammarError?) : BaseCheckItem()

/** Puts a result on the screen (null clears it). */
data class SetGrammarResult(val result: GrammarCheckResponse?) : BaseCheckItem()

/** Opens the expanded output with the input, result and explanation. */
data class ExpandNavigation(val input: String?, val result: String, val explanation: String?) : BaseCheckItem()

object RewardResult : BaseCheckItem()

object CheckUsageLimit : BaseCheckItem()

object ClearEmptyResult : BaseCheckItem()

object ResetState : BaseCheckItem()

/** Opens the paraphrase screen from the result's advanced paraphrase button. */
object ParaphraseAction : BaseCheckItem()

object CheckFreeUsage : BaseCheckItem()

data class SetToneLock(val locked: Boolean) : BaseCheckItem()

/** Humanizes [input] with no voice picked yet. */
data class TextCallbackEvent(val input: String) : BaseCheckItem()

object ShowHumanizeDirectStore : BaseCheckItem()

object GrammarInit : BaseCheckItem()

/** An action interrupted the voice input; [reason] is logged when it stops. */
data class InterruptByAction(val reason: String) : BaseCheckItem()

object GrammarResultShown : BaseCheckItem()

/** The user set an error aside in the V2 result. */
data class GrammarIgnore(val error: GrammarError) : BaseCheckItem()

/** The input has [length] characters, past the free limit. */
data class InputOverLimit(val length: Int) : BaseCheckItem()
