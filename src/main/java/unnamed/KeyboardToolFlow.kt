package unnamed

import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature
import android.content.Context
import co.solvaza.library.extension.AppExtensions

/** A tool panel's report to the keyboard (its request state, result text, limit and range). */
typealias KeyboardRequest = KeyboardRequestParams

/** Whether the keyboard's tools can run: they need the network. */
object FeatureAvailability {
    fun isAvailable(context: Context): Boolean = AppExtensions.isNetworkAvailable(context)
}

/** The compiled `when` indexes of KeyboardEventHandler, by ordinal. */
object KeyboardTabFeatureSwitchMap {
    /** GRAMMAR_CHECK, PARAPHRASE, DICTIONARY, EXPAND_SHORTEN, EMAIL, TRANSLATE. */
    @JvmField
    val `$SwitchMap$ai$fenribex$grammargpt$feature$keyboard$view$KeyboardTabFeature` =
        IntArray(KeyboardTabFeature.entries.size).also {
            it[KeyboardTabFeature.DICTIONARY.ordinal] = 1
            it[KeyboardTabFeature.GRAMMAR_CHECK.ordinal] = 2
            it[KeyboardTabFeature.PARAPHRASE.ordinal] = 3
            it[KeyboardTabFeature.TRANSLATE.ordinal] = 4
            it[KeyboardTabFeature.EMAIL.ordinal] = 5
        }

    /** The panel's view is shown (1), with a result or limit (2), it finished (3), went back (4), failed (5), passes its result (6, 7). */
    @JvmField
    val `$SwitchMap$ai$fenribex$grammargpt$feature$keyboard$model$KeyboardRequestState` =
        IntArray(KeyboardRequestState.entries.size).also {
            it[KeyboardRequestState.LOADING.ordinal] = 1
            it[KeyboardRequestState.SHOW_VIEW.ordinal] = 2
            it[KeyboardRequestState.SHOW_VIEW_INFO.ordinal] = 2
            it[KeyboardRequestState.SHOW_VIEW_WITH_LIMIT.ordinal] = 2
            it[KeyboardRequestState.SUCCESS.ordinal] = 3
            it[KeyboardRequestState.BACK.ordinal] = 4
            it[KeyboardRequestState.ERROR.ordinal] = 5
            it[KeyboardRequestState.PASS_RESULT.ordinal] = 6
            it[KeyboardRequestState.PASS_RESULT_SELECTION.ordinal] = 7
        }
}

/** What the keyboard tells the app after a tool: the keyboard's state and whether a result was applied. */
data class KeyboardEvent(val state: KeyboardBinder2, val applied: Boolean)

typealias EmitEventPayload = KeyboardEvent

/** Receives the keyboard's events in the app. */
typealias KeyboardFlowCallback = (KeyboardEvent) -> Unit
