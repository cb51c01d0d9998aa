/*
 * Gets the rephrase character limit from the view model's isPremiumEffective value.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase

internal fun limitForModel(model: ParaphraseKeyboardViewModel): Int =
    characterLimit(model.isPremiumEffective)
