/*
 * Routes one callback value to keyboard actions, where `kind`, fixed at construction, decides
 * whether the value is a keyboard request, a translate language or typed text. For a request, it
 * first toggles top-bar input, then maps the request state through a lookup table to a branch.
 * That branch picks the next keyboard state from the selected tab and feature availability and
 * passes it to ime.transitionTo, resets the keyboard, or hands the request on. IME calls that
 * follow are launched in ime.scope, on Main except auto-correction, which runs on Default.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.core.common.model.TranslateLanguage
import ai.fenribex.grammargpt.feature.keyboard.model.KeyboardRequestState
import ai.fenribex.grammargpt.feature.keyboard.view.KeyboardTabFeature
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.FeatureAvailability
import unnamed.KeyboardRequest
import unnamed.KeyboardTabFeatureSwitchMap
import unnamed.KeyboardBinder2
import unnamed.ParaphraseKeyboardBinder
import unnamed.TranslateKeyboardBinder

/**
 * `kind` picks the cast in invoke; a value of the wrong type for its kind throws at the cast, and
 * any kind other than 0 or 1 treats the value as a CharSequence.
 */
class KeyboardEventHandler(
    private val ime: KeyboardIME,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val request = value as KeyboardRequest
                // The top bar is covered, so it takes no taps, only while the request is LOADING.
                ime.setInputEnabled(request.state == KeyboardRequestState.LOADING)
                // Read once here; only the retry branch uses it.
                val session = ime.session
                // Request states are matched by ordinal, tab features by their compiled switch index.
                when (KeyboardTabFeatureSwitchMap.`$SwitchMap$ai$fenribex$grammargpt$feature$keyboard$model$KeyboardRequestState`[request.state.ordinal]) {
                    1 -> {
                        val feature = ime.stateHolder.selectedTab
                        // With no tab selected the index is -1, which matches no case, so next
                        // stays null and no transition happens.
                        val index = if (feature != null) {
                            KeyboardTabFeatureSwitchMap.`$SwitchMap$ai$fenribex$grammargpt$feature$keyboard$view$KeyboardTabFeature`[feature.ordinal]
                        } else {
                            -1
                        }
                        // Two of the cases fall back to an unavailable variant when
                        // FeatureAvailability rejects ime.availability; index 4, -1 and any other
                        // unlisted index leave next null.
                        val next: KeyboardBinder2? = when (index) {
                            1 -> LoadingState()
                            2 -> if (FeatureAvailability.isAvailable(ime.availability)) {
                                ResultState(null)
                            } else {
                                ResultUnavailableState()
                            }

                            3 -> if (FeatureAvailability.isAvailable(ime.availability)) {
                                ParaphraseKeyboardBinder(null)
                            } else {
                                StagedResultUnavailableState()
                            }

                            5 -> PlaceholderLoadingState()
                            else -> null
                        }
                        if (next != null) {
                            ime.transitionTo(next)
                        }
                    }

                    // The finished state depends only on whether PARAPHRASE is the selected tab.
                    3 -> ime.transitionTo(
                        if (ime.stateHolder.selectedTab == KeyboardTabFeature.PARAPHRASE) {
                            ParaphraseFinishedState()
                        } else {
                            FinishedState()
                        }
                    )

                    2 -> {
                        val feature = ime.stateHolder.selectedTab
                        // Unlike the branch above, -1 and every unlisted index fall to
                        // ParaphraseKeyboardBinder, so this branch always transitions, handing
                        // request.correction to the chosen binder.
                        val index = if (feature != null) {
                            KeyboardTabFeatureSwitchMap.`$SwitchMap$ai$fenribex$grammargpt$feature$keyboard$view$KeyboardTabFeature`[feature.ordinal]
                        } else {
                            -1
                        }
                        val result = request.correction
                        ime.transitionTo(
                            when (index) {
                                2 -> ResultState(result)
                                4 -> TranslateKeyboardBinder(result)
                                else -> ParaphraseKeyboardBinder(result)
                            }
                        )
                    }

                    4 -> {
                        // The reset runs at once, and emitEventToApp(false) is only queued on
                        // Main, so it runs after the reset.
                        ime.resetKeyboardState()
                        ime.scope.launch(Dispatchers.Main) {
                            ime.emitEventToApp(false)
                        }
                    }

                    5 -> if (FeatureAvailability.isAvailable(ime.availability)) {
                        // previousState is cast to KeyboardState?; a previous state of any other
                        // type throws here.
                        ime.transitionTo(RetryState(session.previousState as KeyboardState?))
                    } else {
                        ime.transitionTo(RetryUnavailableState())
                    }

                    // Both states are handled the same way: the whole request goes to
                    // handlePassResult on Main.
                    6, 7 -> {
                        ime.scope.launch(Dispatchers.Main) {
                            ime.handlePassResult(request)
                        }
                    }

                    else -> {}
                }
            }

            1 -> {
                // Null is accepted by this cast and is forwarded unchanged to
                // applyTranslateLanguage.
                val language = value as TranslateLanguage?
                // The picker offers auto-detect only while it picks the source language.
                val isActive = ime.binding?.keyboardTranslateLanguageV2?.includesAutoDetect == true
                // Both flags are read on the calling thread before the coroutine starts; a missing
                // binding or view reads as false.
                val isPremium = ime.preference.isPremium()
                ime.scope.launch(Dispatchers.Main) {
                    ime.applyTranslateLanguage(language, isActive, isPremium)
                }
            }

            else -> {
                val sequence = value as CharSequence
                // Auto-correction runs on Default, off the main thread.
                ime.scope.launch(Dispatchers.Default) {
                    ime.autoCorrectOnSpace(sequence)
                }
            }
        }
    }
}
