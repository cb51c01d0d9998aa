/*
 * Applies recognized text to the input, the email delegate and the saved dialect; null or empty
 * text changes nothing, not even the dialect.
 */
package ai.fenribex.grammargpt.feature.home

internal suspend fun FeatureHomeFragment.onTextRecognition(text: String?, dialect: String?) {
    text.takeUnless { it.isNullOrEmpty() }?.also {
        binding?.featureInput?.apply {
            setContentChunked(it)
            moveCursorToEnd()
        }
        emailDelegate?.setContent(it)
        viewModel.savedDialect = dialect
    }
}
