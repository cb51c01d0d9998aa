/*
 * Reacts to text edits for several unrelated views and screens, with kind choosing which type
 * target is cast to and what is updated, so kind must match the target's real type or the cast
 * throws ClassCastException. afterTextChanged handles kinds 0 to 7 and ignores every other kind.
 * onTextChanged handles kinds 0, 1 and 8, treats 2 to 7 as no-ops, and casts any other kind to the
 * Material SearchView. beforeTextChanged does nothing.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.view.FeatureInputViewV3
import ai.fenribex.grammargpt.core.ui.view.KeyboardInputViewV2
import ai.fenribex.grammargpt.databinding.LayoutRatingBottomSheetBinding
import ai.fenribex.grammargpt.feature.home.newhome.FeatureHomeV2Fragment
import ai.fenribex.grammargpt.feature.writingmodification.view.CustomMimicStyleView

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.SearchView

import com.vanniktech.ui.Color
import com.vanniktech.ui.view.ColorComponentChange
import com.vanniktech.ui.view.ColorComponentView
import com.vanniktech.ui.view.ColorPickerView

import kotlin.math.ceil

/**
 * Text watcher shared by several views: [kind] selects the behaviour and
 * [target] is the view or screen it works on.
 */
class DispatchingTextWatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            // ColorComponentView
            0 -> {
                // Null, empty or non-numeric text becomes 0, and a parsed number is clamped into
                // ColorConstants.componentRange, so an out-of-range entry is pulled to the nearest
                // bound.
                val v = s?.toString()?.toIntOrNull()?.let { parsed ->
                    MathUtils.clamp(parsed, ColorConstants.componentRange)
                } ?: 0
                val ccv = target as ColorComponentView
                ccv.a.c.setProgress(v)
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
                val delegate = ccv.delegate
                // The delegate gets the same clamped value that was just written to the progress,
                // so the listener and the control stay in step.
                delegate.onComponentChanged(ColorComponentChange(ccv, v))
            }
            // ColorPickerView
            1 -> {
                val text = s?.toString()?.trim().orEmpty()
                val pv = target as ColorPickerView
                // When pv.c is false the set holds 3, 6 and null, so only 3- or 6-character text
                // passes. When it is true, 4 and 8 also pass. For example "#ABC" normalizes to
                // "ABC", which has length 3 and passes.
                val expectedLengths = setOf(
                    3, if (pv.c) 4 else null,
                    6, if (pv.c) 8 else null
                )
                val normalized = text.removePrefix("#")
                // Color.b runs on every edit, but its result is kept only when the length check
                // passes, so text of any other length leaves parsed null and the picker untouched.
                val parsed = Color.b(normalized).takeIf { normalized.length in expectedLengths }
                if (parsed != null) {
                    pv.a(parsed.a, false)
                }
            }
            // CustomMimicStyleView
            2 -> {
                val isEmpty = s == null || s.isEmpty()
                val view = target as CustomMimicStyleView
                view.setPlaceholderVisible(isEmpty)
                // Empty input keeps the old count text; setPlaceholderVisible hides the label.
                if (s != null && s.isNotEmpty()) {
                    // Only non-empty text reaches this line, so typing "hello" shows "5". Nothing
                    // changes when inputBinding is null.
                    view.inputBinding?.tvMimicStyleCount?.text = s.length.toString()
                }
            }
            // FeatureHomeV2Fragment
            3 -> {
                (target as FeatureHomeV2Fragment).apply {
                    viewModel.emailTo = s?.toString().orEmpty()
                }
                // The visibility update runs only after emailTo has been replaced with the current
                // text, or with an empty string for null.
                FeatureHomeV2Fragment.updateUpgradeViewVisibility(target as FeatureHomeV2Fragment)
            }
            // FeatureInputViewV3
            4 -> {
                val ni = target as FeatureInputViewV3
                ni.updateCharCount()
                val length = s?.length ?: 0
                val isEmpty = length == 0
                ni.listener?.onEmptyChanged(isEmpty)
                val b = ni.binding
                if (isEmpty) {
                    ViewUtils.show(b.llActions)
                } else {
                    ViewUtils.hide(b.llActions)
                }
                // A set hasFocus flag consumes exactly one change: the flag is cleared and the
                // limit check is skipped for that edit.
                if (ni.hasFocus) {
                    ni.hasFocus = false
                } else if (length > ni.maxChars && length > ni.insets) {
                    ni.listener?.onLimitReached()
                }
                // The length is recorded after the comparison, so the next edit compares against
                // this one.
                ni.insets = length
            }
            // AppCompatEditText: strips spaces and line breaks
            5 -> {
                val text = target as AppCompatEditText
                if (text.text != null && text.text?.isNotEmpty() == true) {
                    // If this watcher is attached to the same field, setText re-enters this
                    // method. The second pass finds no space or line break and stops. For example
                    // "a b\nc" becomes "abc".
                    if (text.text?.contains(" ") == true || text.text?.contains("\n") == true) {
                        text.setText(
                            text.text.toString()
                                .replace("\n", "")
                                .replace(" ", "")
                        )
                        // The cursor is placed after the last character of the stripped text, such
                        // as position 3 for "abc".
                        text.setSelection(text.text?.length ?: 0)
                    }
                }
            }
            // KeyboardInputViewV2
            6 -> {
                val SENSE = target as KeyboardInputViewV2
                if (s != null && s.length > 0) {
                    ViewUtils.show(SENSE.binding.ivClear)
                } else {
                    ViewUtils.hide(SENSE.binding.ivClear)
                }
            }
            // RatingBottomSheetDialog
            7 -> {
                val sheet = target as RatingBottomSheetDialog
                val binding = sheet.binding as LayoutRatingBottomSheetBinding?
                if (binding != null) {
                    // A new scroll task is posted 500 ms later on every change while the binding
                    // exists. onInputChanged runs even when the binding is null.
                    binding.nestedScrollView.postDelayed(TaskRunnable2(binding.nestedScrollView, 28), 500L)
                }
                sheet.onInputChanged()
            }
            else -> { }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            // ColorComponentView — noop onTextChanged
            0 -> { }
            // ColorPickerView
            1 -> {
                // This acts only when the whole text arrived in one change and no more characters
                // were replaced than inserted. For example, pasting "#FF0000" into an empty field
                // gives length 7, count 7 and before 0.
                if (s!!.length > 0 && s.length == count && before <= count) {
                    val colorArg = s.subSequence(0, count).toString()
                    val color = Color.b(colorArg)
                    if (color != null) {
                        val picker = target as ColorPickerView
                        var argb = color.a
                        if (!picker.c) {
                            val max = ColorConstants.componentMax
                            // Red, green and blue are read from bits 16–23, 8–15 and 0–7 of the
                            // parsed value before the color is rebuilt.
                            argb = Color.a(
                                ceil(max / max * max).toInt(),
                                ceil((argb shr 16 and 0xff) / max * max).toInt(),
                                ceil((argb shr 8 and 0xff) / max * max).toInt(),
                                ceil((argb and 0xff) / max * max).toInt()
                            )
                        }
                        picker.a(argb, false)
                    }
                }
            }
            // androidx SearchView
            8 -> {
                val sv = target as SearchView
                sv.a0 = sv.p.text
                val empty = TextUtils.isEmpty(sv.a0)
                sv.x(!empty)
                // 8 and 0 are View.GONE and View.VISIBLE, so w is shown only when V is true, O is
                // false and the text is empty. In that case u is hidden.
                var visible = 8
                if (sv.V && !sv.O && empty) {
                    sv.u.visibility = 8
                    visible = 0
                }
                sv.w.visibility = visible
                sv.t()
                sv.w()
                // The listener is told only when the text differs from W, and W is updated
                // afterwards, so repeating the same text does not notify it again.
                if (sv.K != null && !TextUtils.equals(s, sv.W)) {
                    sv.K?.onQueryTextChange(s!!.toString())
                }
                sv.W = s!!.toString()
            }
            // These explicit no-ops keep kinds 2 to 7 out of the else branch and its Material
            // SearchView cast.
            2, 3, 4, 5, 6, 7 -> { }
            // `com.google.android.material.search.SearchView`
            else -> {
                val sv = target as com.google.android.material.search.SearchView
                // k is visible (0) while there is text and gone (8) when the text is empty.
                sv.k.visibility = if (s!!.length > 0) 0 else 8
            }
        }
    }
}
