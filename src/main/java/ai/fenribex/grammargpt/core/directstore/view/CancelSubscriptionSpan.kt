/*
 * Marks text as a link that is drawn underlined in the owning view's color and, when tapped,
 * launches the given callback in that view's coroutine scope.
 */
package ai.fenribex.grammargpt.core.directstore.view

import ai.fenribex.grammargpt.R
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import kotlinx.coroutines.launch
import unnamed.getColor

class CancelSubscriptionSpan(
    private val subscriptionTermView: SubscriptionTermView,
    private val onCancelSubscriptionCallback: () -> Unit
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Runs on the view's Main scope.
        subscriptionTermView.scope.launch {
            onCancelSubscriptionCallback.invoke()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        // Uses the same fallback color as the bullets while colorRes is null.
        ds.color = getColor(
            subscriptionTermView.context, subscriptionTermView.colorRes ?: R.color.color_daynight_black60
        )
    }
}
