/*
 * Forwards text recognition callbacks to the home fragment. onAnalyzing builds the analyzing
 * message, its placeholder and the length to style. onTextRecognition clears the analyzing state
 * and passes the text on with the source "image".
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.R

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

import unnamed.TextRecognitionListener

class PhotoInputListener(
    private val fragment: FeatureHomeFragment,
) : TextRecognitionListener {

    override fun onAnalyzing(usePlaceholder: Boolean) {
        val analyzingMsg = fragment.getString(R.string.analyzing_photo)
        val firstDot = analyzingMsg.indexOf(".")
        // The styled span ends at the first dot, or covers the whole message when there is none.
        // For example, "Abc. def" gives 3.
        val lengthToStyle = if (firstDot == -1) analyzingMsg.length else firstDot
        val placeholder = fragment.getString(R.string.detecting_email_intent)
        fragment.setEmailAnalyzing(analyzingMsg, placeholder, lengthToStyle, usePlaceholder)
    }

    override fun onTextRecognition(text: String) {
        fragment.updatePhotoAnalyzing(false)
        // The fragment's suspending handler runs in its lifecycle scope, after the analyzing flag
        // has already been cleared.
        fragment.lifecycleScope.launch { fragment.onTextRecognition(text, "image") }
    }
}
