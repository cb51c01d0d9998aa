package unnamed

import android.view.View
import android.view.ViewStub
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import ai.fenribex.grammargpt.feature.grammar.CrossParaphraseStyle

// Library calls under the names the grammar screen's views call them by.

typealias LifecycleOwnerRef = LifecycleOwner

fun LifecycleOwner.ownerScope() = lifecycleScope

/** A click listener, as ViewUtils.setOnClick. */
fun View.setOnClick(action: () -> Unit) = ViewUtils.setOnClick(this, action)

/** Inflates the stub; null when it cannot (already inflated, no parent). */
fun ViewStub.inflateOrNull(): View? = try { inflate() } catch (e: Exception) { null }

/** The paraphrase chips under a grammar result: a chip picked, or the "more" button. */
interface OnParaphraseCallback {
    fun onParaphraseSelected(item: ExecutiveCrossParaphraseParam)
    fun onShowParaphraseBottomSheet()
}

/** The result's text width in dp, reported for long corrected texts. */
data class ContentWidth(val width: Int) : BaseCheckItem()
