/*
 * A bottom sheet that collects a star rating, up to four preset feedback choices and a free-text
 * comment, and restores them from a draft stored in DraftStore under "RATING_BOTTOM_SHEET". The
 * star value and entry point arrive as arguments read in onCreate. setupView fills the views from
 * the draft and wires listeners that keep the send button's state current. On dismiss, the draft
 * is removed if feedback was sent and otherwise saved, so the next sheet reopens with the same
 * choices and text.
 */
package ai.fenribex.grammargpt.ui.rating

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.BaseBottomSheetBindingDialog
import ai.fenribex.grammargpt.databinding.LayoutRatingBottomSheetBinding
import ai.fenribex.grammargpt.ext.getContextDrawable
import ai.fenribex.grammargpt.ext.setEnabledState
import ai.fenribex.grammargpt.tracking.PageScreen
import ai.fenribex.grammargpt.utils.UiModeUtils
import ai.fenribex.grammargpt.views.CustomRatingChoiceItemView
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import unnamed.DraftStore
import unnamed.OnChoiceChangedListener
import unnamed.RatingDraft
import unnamed.RatingEventTracker
import unnamed.SubmitEventTracker

class RatingBottomSheet : BaseBottomSheetBindingDialog<LayoutRatingBottomSheetBinding>() {
    /**
     * When this is null, sending still tracks the submit but skips the rating event.
     */
    private var entryPoint: String? = null
    /**
     * getInt returns 0 when the key is absent, so this is null only when arguments itself is null.
     */
    private var ratingValue: Int? = null
    /**
     * Set by the send button just before dismissing; onDismiss reads it to choose between clearing
     * and saving the draft.
     */
    private var sendFeedback: Boolean = false

    /**
     * Scrolls 500 ms after the call rather than at once, and only if the content can still move
     * down (canScrollVertically(1)); it then jumps to the bottom.
     */
    private fun fullScrollToBottom() {
        binding?.ratingNestedScrollView?.run {
            postDelayed(
                {
                    if (canScrollVertically(1)) fullScroll(View.FOCUS_DOWN)
                },
                500,
            )
        }
    }

    /**
     * Returns null only when the binding is gone; with no choice selected it returns an empty
     * string.
     */
    private fun getListSelectedOptionValue(): String? =
        binding
            ?.let {
                val feedbackOptions =
                    mapOf(
                        it.ratingChoice1 to SelectedFeedback.HIGH_ACCURACY,
                        it.ratingChoice2 to SelectedFeedback.EASY_TO_USE,
                        it.ratingChoice3 to SelectedFeedback.FAST_PROCESSING,
                        it.ratingChoice4 to SelectedFeedback.PERSONALIZED,
                    )

                // mapOf keeps insertion order, so labels come out in choice order. For example,
                // selecting choices 1 and 3 gives HIGH_ACCURACY's label, a comma, then
                // FAST_PROCESSING's label.
                feedbackOptions
                    .entries
                    .filter { (view, _) -> view.isChoiceSelected() }
                    .map { (_, selected) -> selected.label }
                    .joinToString(",")
            }

    /**
     * Sending is allowed when at least one choice is selected or the comment has any text;
     * whitespace-only text counts as non-empty.
     */
    private fun validateButtonSubmitted() {
        binding?.run {
            val isButtonSubmittedEnabled =
                listOf(
                    ratingChoice1,
                    ratingChoice2,
                    ratingChoice3,
                    ratingChoice4,
                )
                    .any(CustomRatingChoiceItemView::isChoiceSelected) ||
                    edtFeedback.text?.isNotEmpty() == true

            // Alpha is 1 when sending is allowed and 0.5 otherwise, and setEnabledState receives
            // the same flag.
            tvSendFeedback.alpha = if (isButtonSubmittedEnabled) 1f else 0.5f
            tvSendFeedback.setEnabledState(isButtonSubmittedEnabled)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        entryPoint = arguments?.getString(ENTRY_POINT)
        ratingValue = arguments?.getInt(RATING_VALUE)
    }

    /**
     * Choice indexes are 0-based in view order; for example, with only ratingChoice2 and
     * ratingChoice4 selected, the draft stores [1, 3].
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Choices whose view is unavailable are kept in the draft as well
        val selectedIndexes =
            listOf(
                binding?.ratingChoice1,
                binding?.ratingChoice2,
                binding?.ratingChoice3,
                binding?.ratingChoice4,
            ).mapIndexed { index, v -> if (v?.isChoiceSelected() != false) index else null }.filterNotNull()

        // Any dismissal other than the send button, including the close icon, saves the current
        // choices and comment under the same key that setupView reads.
        if (sendFeedback) {
            DraftStore.remove("RATING_BOTTOM_SHEET")
        } else {
            DraftStore.put(
                "RATING_BOTTOM_SHEET",
                RatingDraft(
                    selectedIndexes,
                    binding?.edtFeedback?.text?.toString(),
                ),
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // The window background is replaced with color_background_opacity only in dark mode; in
        // light mode the default background stays.
        if (UiModeUtils.isDarkMode()) {
            dialog?.window?.run {
                setBackgroundDrawable(getContextDrawable(context, R.color.color_background_opacity))
            }
        }
    }

    override fun setupView() {
        // A missing entry, or one that is not a RatingDraft, gives null, which leaves all choices
        // unselected and the comment empty.
        val oldDraft: RatingDraft? = DraftStore.get("RATING_BOTTOM_SHEET") as? RatingDraft
        binding?.run {
            starRatingView.reset()
            // reset runs before the rating is set; a null ratingValue shows 0 stars.
            starRatingView.rating = ratingValue ?: 0
            ratingChoice1.setTitle(getString(SelectedFeedback.HIGH_ACCURACY.stringResId))
            ratingChoice2.setTitle(getString(SelectedFeedback.EASY_TO_USE.stringResId))
            ratingChoice3.setTitle(getString(SelectedFeedback.FAST_PROCESSING.stringResId))
            ratingChoice4.setTitle(getString(SelectedFeedback.PERSONALIZED.stringResId))

            val ratingChoiceViews = listOf(ratingChoice1, ratingChoice2, ratingChoice3, ratingChoice4)
            // The draft selection is applied before each view gets its listener, so restoring it
            // does not call validateButtonSubmitted; the final call at the end of setupView
            // handles that.
            ratingChoiceViews.forEachIndexed { index, view ->
                if (oldDraft?.selectedIndexes?.contains(index) == true) view.select()
                view.setListener(
                    object : OnChoiceChangedListener {
                        override fun onChoiceChanged(selected: Boolean) {
                            validateButtonSubmitted()
                        }
                    },
                )
            }

            edtFeedback.setText(oldDraft?.feedbackText ?: "")

            // Gaining focus schedules the delayed scroll to the bottom; losing focus does nothing.
            edtFeedback.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) fullScrollToBottom()
                }

            // The watcher is added after the restored text is set, so only later edits scroll the
            // view and revalidate the button.
            edtFeedback.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        fullScrollToBottom()
                        validateButtonSubmitted()
                    }
                },
            )

            // Closing here leaves sendFeedback false, so onDismiss saves a draft.
            ivClose.setOnClickListener {
                safeDismiss()
            }

            tvSendFeedback.setOnClickListener {
                // This must be set before safeDismiss so that onDismiss sees it and removes the
                // draft instead of saving it.
                sendFeedback = true
                SubmitEventTracker.trackSubmit()
                entryPoint?.run {
                    // The rating comes from the star view, so a change the user made there is what
                    // gets sent; "0" if the binding is gone. With a null entryPoint nothing is
                    // tracked.
                    RatingEventTracker.trackRating(
                        entryPoint = this,
                        rating = binding?.starRatingView?.rating?.toString() ?: "0",
                        feedback = getListSelectedOptionValue(),
                        comment = binding?.edtFeedback?.text?.toString(),
                    )
                }
                // The thank-you toast shows on every send tap, whether or not the rating event was
                // tracked.
                Toast
                    .makeText(context, getString(R.string.thank_you_for_your_feedback), Toast.LENGTH_SHORT)
                    .show()
                safeDismiss()
            }

            // Sets the initial button state from the restored draft; for example, a draft with no
            // choices and an empty comment leaves the button at 0.5 alpha.
            validateButtonSubmitted()
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): LayoutRatingBottomSheetBinding = LayoutRatingBottomSheetBinding.inflate(inflater, container, false)

    companion object {
        // The same tag is used to show the sheet and to look it up in showIfNotShown.
        private const val TAG = "ratting_bottom_sheet"
        private const val ENTRY_POINT = "entry_point"
        private const val RATING_VALUE = "rating_value"

        fun newInstance(
            ratingValue: Int,
            entryPoint: String?,
        ): RatingBottomSheet =
            RatingBottomSheet().apply {
                arguments =
                    Bundle().apply {
                        putInt(RATING_VALUE, ratingValue)
                        putString(ENTRY_POINT, entryPoint)
                    }
            }

        // Returns early when fragmentManager already finds a fragment under TAG. A null PageScreen
        // passes a null entry point, which later skips rating tracking on send.
        fun showIfNotShown(
            fragmentManager: FragmentManager,
            ratingValue: Int,
            entryPoint: PageScreen?,
        ) {
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            newInstance(
                ratingValue = ratingValue,
                entryPoint = entryPoint?.value,
            ).show(fragmentManager, TAG)
        }
    }
}
