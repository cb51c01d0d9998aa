/*
 * Static entry points over the View extensions and a few platform calls. Several names lead to the
 * same VISIBLE, GONE or visible(Boolean) behaviour. Clicks are wired either plainly or through the
 * ClickGuard time, which all views share. Messages, the soft keyboard and Lottie setup each
 * forward to one platform or library call.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import ai.fenribex.grammargpt.ext.optimizeForPerformance
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.snackbar.Snackbar

/** View helpers (visibility, clicks, keyboard, messages) called as static functions. */
object ViewUtils {
    /**
     * show, showView, makeVisible and visible all set VISIBLE through View.show.
     */
    @JvmStatic
    fun show(view: View) = view.show()

    @JvmStatic
    fun showView(view: View) = view.show()

    @JvmStatic
    fun makeVisible(view: View) = view.show()

    @JvmStatic
    fun visible(view: View) = view.show()

    /**
     * hide, hideView, gone and makeGone all end at GONE, reached through the hide or the gone
     * extension.
     */
    @JvmStatic
    fun hide(view: View) = view.hide()

    @JvmStatic
    fun hideView(view: View) = view.hide()

    @JvmStatic
    fun gone(view: View) = view.gone()

    @JvmStatic
    fun makeGone(view: View) = view.gone()

    /**
     * true gives VISIBLE and false gives GONE, never INVISIBLE.
     */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.visible(visible)

    @JvmStatic
    fun applyVisibility(view: View, show: Boolean) = view.visible(show)

    /** Tints a card's background with [color]. */
    fun applyCardColor(color: Int, view: View) = applyBackgroundColor(color, view)

    /**
     * The package-level function is named in full because an unqualified call here would resolve
     * to this member and call itself forever.
     */
    fun applyBackgroundColor(color: Int, view: View) = unnamed.applyBackgroundColor(color, view)

    @JvmStatic
    fun setViewEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }

    /** Replaces the field's input filters with one length filter. */
    @JvmStatic
    fun setMaxLength(editText: EditText, maxLength: Int) {
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    @JvmStatic
    fun runDelayed(view: View, delayMillis: Long, action: () -> Any?) {
        // The action runs on the view's thread after delayMillis, and its return value is
        // discarded.
        view.postDelayed({ action() }, delayMillis)
    }

    @JvmStatic
    fun setOnClick(view: View, action: () -> Unit) {
        view.setOnClickListener { action() }
    }

    @JvmStatic
    fun setClickListener(view: View, action: () -> Any?) {
        // Same as setOnClick, but takes a lambda with any result and discards that result.
        view.setOnClickListener { action() }
    }

    /** Ignores clicks within 400 ms of the last accepted one (on any view). */
    @JvmStatic
    fun setOnSafeClickListener(view: View, action: () -> Unit) {
        // Replaces any click listener the view had before.
        view.setOnClickListener {
            // Example: after a click is accepted at 10000 ms, a tap at 10300 on this or any other
            // guarded view is dropped, and a tap at 10400 runs.
            if (SystemClock.elapsedRealtime() - ClickGuard.lastClickTime < 400L) return@setOnClickListener
            action()
            // The time is stored after action returns, so a slow action makes the 400 ms window
            // start from when it finished.
            ClickGuard.lastClickTime = SystemClock.elapsedRealtime()
        }
    }

    /** A snackbar on [view]; nothing for an empty message. */
    @JvmStatic
    @JvmOverloads
    fun showMessage(view: View, message: String?, anchorView: View? = null) {
        // A null message returns here as well.
        if (message.isNullOrEmpty()) return
        // 3000 is a custom duration in milliseconds, which Snackbar accepts in place of its LENGTH
        // constants.
        val snackbar = Snackbar.make(view, message, 3000)
        // With an anchor view, the snackbar is placed above that view.
        anchorView?.let { snackbar.setAnchorView(it) }
        snackbar.show()
    }

    @JvmStatic
    fun showToast(view: View, message: String?) {
        // Same null and empty rule as showMessage; the toast uses the view's context.
        if (message.isNullOrEmpty()) return
        Toast.makeText(view.context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showKeyboard(view: View) {
        // Focus is requested first because showSoftInput targets the view that will receive the
        // input.
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 means the keyboard is hidden however it was shown; the view's window token picks
        // the window.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Tunes a Lottie view and ties its playback to [owner] (ext `optimizeForPerformance`). */
    @JvmStatic
    fun bindLifecycle(view: LottieAnimationView, owner: LifecycleOwner?, useHardwareAcceleration: Boolean) =
        view.optimizeForPerformance(owner, useHardwareAcceleration)

    /**
     * bindLifecycle, bindToLifecycle and setupLoadingAnimation are the same call to
     * optimizeForPerformance.
     */
    @JvmStatic
    fun bindToLifecycle(view: LottieAnimationView, owner: LifecycleOwner?, useHardwareAcceleration: Boolean) =
        view.optimizeForPerformance(owner, useHardwareAcceleration)

    @JvmStatic
    fun setupLoadingAnimation(view: LottieAnimationView, owner: LifecycleOwner?, useHardwareAcceleration: Boolean) =
        view.optimizeForPerformance(owner, useHardwareAcceleration)
}
