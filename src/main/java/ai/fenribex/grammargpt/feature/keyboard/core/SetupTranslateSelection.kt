package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.core.common.model.TranslateLanguage
import unnamed.AnalyticsEvent
import unnamed.KeyboardAction
import unnamed.TranslateLanguageAction
import unnamed.analyticsTrackEvent

/**
 * No target with auto-detect selects auto detection as the source, a target with auto-detect sets
 * the source, and a target without it sets the target. Each branch tracks an event and then sends
 * one action.
 */
internal suspend fun SetupTranslateSelection(
  ime: KeyboardIME,
  selectedTargetLanguage: TranslateLanguage?,
  showAutoDetect: Boolean,
  isUserPremiumAccess: Boolean
) {
  ime.refreshCurrentTranslationFeature()
  if (selectedTargetLanguage == null && showAutoDetect) {
      analyticsTrackEvent(
          AnalyticsEvent(
              "keyboard_translate_source_select",
              buildMap<String, String> {
                  // Auto detection has no language code, so a fixed label is reported.
                  put("language", "auto detect")
                  put(
                      "is_premium",
                      java.lang.String.valueOf(isUserPremiumAccess)
                  )
              }
          )
      )
      ime.requestWithLimit(
          null,
          KeyboardAction(ime, 7)
      )
      return
  } else if (selectedTargetLanguage != null) {
      if (showAutoDetect) {
          analyticsTrackEvent(
              AnalyticsEvent(
                  "keyboard_translate_source_select",
                  buildMap<String, String> {
                      // Empty language codes are not reported
                      selectedTargetLanguage.code.takeIf { it.isNotEmpty() }?.let {
                          put("language", it)
                      }
                      put(
                          "is_premium",
                          java.lang.String.valueOf(isUserPremiumAccess)
                      )
                  }
              )
          )
          // 0 is sent with the source-select event and 1 with the target-select event.
          ime.requestWithLimit(
              null,
              TranslateLanguageAction(ime, selectedTargetLanguage, 0)
          )
          return
      } else {
          analyticsTrackEvent(
              AnalyticsEvent(
                  "keyboard_translate_target_select",
                  buildMap<String, String> {
                      // Empty language codes are not reported
                      selectedTargetLanguage.code.takeIf { it.isNotEmpty() }?.let {
                          put("language", it)
                      }
                      put(
                          "is_premium",
                          java.lang.String.valueOf(isUserPremiumAccess)
                      )
                  }
              )
          )
          val translateFeature = ime.getCurrentTranslationFeature()
          // Skipped when there is no current translation feature; the action below is still sent.
          if (translateFeature != null) {
              translateFeature.requestTargetChange(selectedTargetLanguage.code)
          }

          selectedTargetLanguage.code
          val translatingNow = ime.getCurrentTranslationFeature()
          if (translatingNow != null) {
              translatingNow.hasPendingRequest
          }

          ime.requestWithLimit(
              null,
              TranslateLanguageAction(ime, selectedTargetLanguage, 1)
          )
          return
      }
  } else {
      // Neither a target nor auto-detect: nothing is tracked or requested.
      return
  }
}
