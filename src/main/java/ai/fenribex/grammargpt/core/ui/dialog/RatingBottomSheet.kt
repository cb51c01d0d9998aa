/*
 * A bottom sheet that shows a star rating chosen by the caller, four selectable reasons and a
 * free-text field, and lets the user send feedback. showDialog builds the sheet through
 * newInstance, which puts the rating and entry point into the arguments, and onCreate copies them
 * into fields. setupView restores any draft kept in FeedbackStore under TAG_FEEDBACK and wires the
 * listeners. Every reason toggle or text edit calls validateButtonSubmitted to enable or dim the
 * send button. On dismiss the draft is removed after a send, or stored again otherwise.
 */
package ai.fenribex.grammargpt.core.ui.dialog

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.setEnabledAndClickable
import ai.fenribex.grammargpt.core.common.utils.UiModeUtils
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.core.ui.base.BaseBottomSheetBindingDialog
import ai.fenribex.grammargpt.databinding.LayoutRatingBottomSheetBinding

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import unnamed.FeedbackAnalytics
import unnamed.EventLogger
import unnamed.FeedbackDraft
import unnamed.FeedbackStore
import unnamed.RatingChoiceListener
import unnamed.logSubmitTap

class RatingBottomSheet : BaseBottomSheetBindingDialog<LayoutRatingBottomSheetBinding>() {
    private var ratingValue: Int? = null
    private var entryPoint: String? = null
    /**
     * Set to true only by the send button, and read in onDismiss to choose between clearing and
     * saving the draft.
     */
    private var sendFeedback: Boolean = false

    companion object {
        private const val RATING_VALUE = "rating_value"
        private const val ENTRY_POINT = "entry_point"
        /**
         * Key for the saved draft in FeedbackStore, kept separate from TAG, which is the fragment
         * tag.
         */
        private const val TAG_FEEDBACK = "RATING_BOTTOM_SHEET"
        private const val TAG = "ratting_bottom_sheet"

        fun newInstance(rating: Int, entryPoint: String?) = RatingBottomSheet().apply {
            arguments = Bundle().apply {
                putInt(RATING_VALUE, rating)
                putString(ENTRY_POINT, entryPoint)
            }
        }

        fun showDialog(fragmentManager: FragmentManager, rating: Int, entryPoint: PageScreen?) {
            // The sheet is shown only when no fragment with TAG is attached, so repeated calls
            // never stack a second sheet.
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                newInstance(rating, entryPoint = entryPoint?.value).show(
                    fragmentManager,
                    TAG
                )
            }
        }
    }

    /**
     * Returns the labels of the selected reasons, joined by commas in choice order 1 to 4. For
     * example, choices 1 and 3 give the HIGH_ACCURACY and FAST_PROCESSING labels in that order. No
     * selection gives an empty string, and a null binding gives null.
     */
    private fun getListSelectedOptionValue(): String? = binding?.let { binding ->
        mapOf(
            binding.ratingChoice1 to SelectedFeedback.HIGH_ACCURACY,
            binding.ratingChoice2 to SelectedFeedback.EASY_TO_USE,
            binding.ratingChoice3 to SelectedFeedback.FAST_PROCESSING,
            binding.ratingChoice4 to SelectedFeedback.PERSONALIZED
        ).filter {
            it.key.isSelectedOption()
        }.map {
            it.value.label
        }.joinToString(",")
    }

    /**
     * Send is enabled when at least one reason is selected or the text is non-empty. Otherwise it
     * is disabled and drawn at half alpha.
     */
    private fun validateButtonSubmitted() {
        binding?.let { binding ->
            val isEnabledSubmit = listOf(
                binding.ratingChoice1,
                binding.ratingChoice2,
                binding.ratingChoice3,
                binding.ratingChoice4
            ).any { it.isSelectedOption() } || binding.edtFeedback.text.isNullOrEmpty().not()

            binding.tvSendFeedback.apply {
                alpha = if (isEnabledSubmit) 1f else 0.5f
                setEnabledAndClickable(isEnabledSubmit)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            entryPoint = getString(ENTRY_POINT)
            // getInt yields 0 when the key is absent, so ratingValue is non-null whenever
            // arguments exist.
            ratingValue = getInt(RATING_VALUE)
        }
    }

    // Keeps the unsent selections and text so they are restored the next time the sheet opens.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Positions 0 to 3 follow the same choice order as the list in setupView, so a restore
        // reselects the same reasons.
        val ratingIndexes = listOf(
            binding?.ratingChoice1,
            binding?.ratingChoice2,
            binding?.ratingChoice3,
            binding?.ratingChoice4
        ).mapIndexedNotNull { index, customRatingChoiceItemView ->
            if (customRatingChoiceItemView?.isSelectedOption() == true || customRatingChoiceItemView == null) index else null
        }
        // After a send the draft is dropped. A plain close keeps the selections and text for the
        // next opening.
        if (sendFeedback) {
            FeedbackStore.remove(TAG_FEEDBACK)
        } else FeedbackStore.put(
            TAG_FEEDBACK,
            FeedbackDraft(ratingIndexes, binding?.edtFeedback?.text?.toString())
        )
    }

    override fun onStart() {
        super.onStart()
        val dialogWindow = dialog?.window
        // The window background is replaced only in night mode.
        if (UiModeUtils.isNightModeOn) {
            dialogWindow?.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    dialogWindow.context,
                    R.color.color_background_opacity
                )
            )
        }
    }

    private fun fullScrollToBottom() {
        binding?.ratingNestedScrollView?.apply {
            // The scroll runs 500 ms later on the view's queue, and only if the content can still
            // move down (direction 1).
            postDelayed({
                if (canScrollVertically(1)) fullScroll(View.FOCUS_DOWN)
            }, 500)
        }
    }

    override fun setupView() {
        val feedbackCache = FeedbackStore.get(TAG_FEEDBACK) as? FeedbackDraft
        binding?.let { binding ->
            binding.starRatingView.apply {
                reset()
                // A missing rating shows as 0 stars.
                setRating(ratingValue ?: 0)
            }

            binding.ratingChoice1.setTitle(getString(SelectedFeedback.HIGH_ACCURACY.stringResId))
            binding.ratingChoice2.setTitle(getString(SelectedFeedback.EASY_TO_USE.stringResId))
            binding.ratingChoice3.setTitle(getString(SelectedFeedback.FAST_PROCESSING.stringResId))
            binding.ratingChoice4.setTitle(getString(SelectedFeedback.PERSONALIZED.stringResId))

            listOf(
                binding.ratingChoice1,
                binding.ratingChoice2,
                binding.ratingChoice3,
                binding.ratingChoice4,
            ).forEachIndexed { index, customRatingChoiceItemView ->
                feedbackCache?.ratingIndexes?.apply {
                    // A choice is reselected before its listener is attached below, so restoring a
                    // draft does not fire that listener. The final validateButtonSubmitted call
                    // sets the initial button state instead.
                    if (this.contains(index)) {
                        customRatingChoiceItemView.select()
                    }
                }
                customRatingChoiceItemView.setListener(object : RatingChoiceListener {
                    override fun onRatingChanged(selected: Boolean) {
                        validateButtonSubmitted()
                    }
                })
            }

            binding.edtFeedback.apply {
                // The text is restored before the watcher is added, so the restore itself neither
                // scrolls nor validates.
                setText(feedbackCache?.text ?: "")
                onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        fullScrollToBottom()
                    }
                }
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    // Each edit scrolls the field into view and re-checks whether send is allowed.
                    override fun afterTextChanged(s: Editable?) {
                        fullScrollToBottom()
                        validateButtonSubmitted()
                    }
                })
            }

            binding.ivClose.setOnClickListener {
                safeDismiss()
            }

            binding.tvSendFeedback.setOnClickListener {
                // This is set before safeDismiss so that onDismiss clears the draft instead of
                // saving it.
                sendFeedback = true
                EventLogger.logSubmitTap()
                // Analytics are logged only when an entry point was passed in. The rating is read
                // from the star view and falls back to "0" when it cannot be read.
                entryPoint?.let { entryPoint ->
                    FeedbackAnalytics.logFeedbackSubmit(
                        entryPoint = entryPoint,
                        rating = this@RatingBottomSheet.binding?.starRatingView?.getRating()?.toString() ?: "0",
                        reasons = getListSelectedOptionValue(),
                        comment = this@RatingBottomSheet.binding?.edtFeedback?.text?.toString()
                    )
                }
                Toast.makeText(this@RatingBottomSheet.context, getString(R.string.thank_you_for_your_feedback), Toast.LENGTH_SHORT).show()
                safeDismiss()
            }
            // Sets the button state from whatever the restored draft contains.
            validateButtonSubmitted()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LayoutRatingBottomSheetBinding {
        // The binding is inflated with attachToParent set to false, leaving attachment to the
        // dialog.
        return LayoutRatingBottomSheetBinding.inflate(inflater, container, false)
    }

}
