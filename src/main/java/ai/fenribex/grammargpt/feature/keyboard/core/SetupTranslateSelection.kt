/*
 * Handles a language choice for translation. It refreshes the current translation feature, logs an
 * analytics event and then passes one translation action to the service's requestWithLimit. When
 * auto detect is shown, the choice is a source language, and null means auto detection. Otherwise
 * the choice is a target language, which is queued on the feature before its pending request is
 * consumed.
 */
package ai.fenribex.grammargpt.feature.keyboard.core

import ai.fenribex.grammargpt.core.common.model.TranslateLanguage
import unnamed.AnalyticsEvent
import unnamed.Analytics

internal suspend fun SetupTranslateSelection(
  ime: KeyboardIME,
  selectedTargetLanguage: TranslateLanguage?,
  showAutoDetect: Boolean,
  isUserPremiumAccess: Boolean
) {
  // This runs first on every path, including the one that does nothing else.
  ime.refreshCurrentTranslationFeature()
  // A null language means auto detection only when the auto detect option is shown.
  if (selectedTargetLanguage == null && showAutoDetect) {
      Analytics.trackEvent(
          AnalyticsEvent(
              "keyboard_translate_source_select",
              buildMap<String, String> {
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
          // Auto detection: the input is translated again with no source.
          { ime.translateKeyboard?.retranslate() }
      )
      return
  } else if (selectedTargetLanguage != null) {
      // With auto detect shown, the choice sets the source language; otherwise it sets the target
      // language.
      if (showAutoDetect) {
          Analytics.trackEvent(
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
          ime.requestWithLimit(
              null,
              { ime.translateKeyboard?.changeSourceLanguage(selectedTargetLanguage) }
          )
          return
      } else {
          Analytics.trackEvent(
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
          // The code is queued before the request below, which fetches the feature again when it
          // runs; if there is no feature, nothing is queued.
          val translateFeature = ime.getCurrentTranslationFeature()
          if (translateFeature != null) {
              translateFeature.queueTargetLanguageChange(selectedTargetLanguage.code)
          }

          ime.requestWithLimit(
              null,
              { ime.getCurrentTranslationFeature()?.consumePendingRequest() }
          )
          return
      }
  } else {
      // A null language with auto detect hidden logs nothing and sends no request; only the
      // refresh above has run.
      return
  }
}
