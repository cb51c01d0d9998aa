package ai.fenribex.grammargpt.feature.keyboard.core

import android.view.View

import unnamed.hide

/** Hide the emoji suggestion views that are not already gone. */
internal fun KeyboardIME.hideEmojiSuggestions() {
    // Without a binding there is nothing to hide.
    val bar = binding ?: return
    val views = listOf(
        bar.tvEmojiFirst,  bar.dividerEmojiFirst,
        bar.tvEmojiSecond, bar.dividerEmojiSecond,
    )
    // Views that are already GONE are skipped, so hide() only runs on visible or invisible ones.
    for (v in views) if (v.visibility != View.GONE) v.hide()
}
