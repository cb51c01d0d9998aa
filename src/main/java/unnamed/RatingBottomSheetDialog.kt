/*
 * Shows a bottom sheet where the user sets a star rating, ticks any of four feedback choices and
 * types free feedback. The send text is enabled only once a choice is ticked or text is typed.
 * onCreate reads the entry point and rating from the arguments, and onContentReady fills the views
 * and restores earlier ticks and text from the MemoryCache entry keyed RATING_BOTTOM_SHEET.
 * onDismiss writes the current state back under that key unless skipSave is set. Every tick, focus
 * change and text change leads to updateSubmitState.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.dialog.SelectedFeedback
import ai.fenribex.grammargpt.databinding.LayoutRatingBottomSheetBinding
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged

class RatingBottomSheetDialog(
) : BindingBottomSheetFragment<LayoutRatingBottomSheetBinding>() {

    var entryPoint: String? = null
    var ratingValue: Int? = null
    /**
     * When true, onDismiss clears the cached state instead of saving it, so the next opening
     * starts blank.
     */
    var skipSave: Boolean = false

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LayoutRatingBottomSheetBinding {
        return LayoutRatingBottomSheetBinding.inflate(inflater, container, false)
    }

    override fun onContentReady() {
        val stateCache =
            MemoryCache.lookup("RATING_BOTTOM_SHEET") as? RatingBottomSheetState
        // Nothing is set up while the binding is absent.
        val binding = this.binding ?: return
        binding.starRatingView.binding.tvRatingTitle.hide()
        // A missing rating shows as zero stars.
        binding.starRatingView.setRating(ratingValue ?: 0)

        // Set texts for rating choices
        val ratingStrings = listOf(
            SelectedFeedback.HIGH_ACCURACY.stringResId,
            SelectedFeedback.EASY_TO_USE.stringResId,
            SelectedFeedback.FAST_PROCESSING.stringResId,
            SelectedFeedback.PERSONALIZED.stringResId
        )

        // This order must match ratingStrings and the indices saved in onDismiss, because both use
        // position 0 to 3 to identify a choice.
        listOf(
            binding.ratingChoice1,
            binding.ratingChoice2,
            binding.ratingChoice3,
            binding.ratingChoice4
        ).forEachIndexed { index, choice ->
            // Set the text for each rating choice
            choice.title = getString(ratingStrings[index])

            // Restores a tick only for positions stored by an earlier dismissal, and without a
            // cache entry every choice stays as inflated.
            if (stateCache?.indexSelectedList?.contains(index) == true) {
                choice.checked = true
                choice.updateIcon()
            }

            // Set checked listener for each rating choice
            choice.listener = object : ResultHorizontalListener() {
                override fun isChecked(checked: Boolean) {
                    // The reported state is ignored and all four choices are checked again, so the
                    // button reflects the whole sheet.
                    updateSubmitState()
                }
            }
        }

        // With no cached entry the field is set to an empty string.
        binding.feedbackInput.setText(stateCache?.userFeedback.orEmpty())
        binding.feedbackInput.onFocusChangeListener =
            View.OnFocusChangeListener { _, _ -> updateSubmitState() }
        binding.feedbackInput.doAfterTextChanged {
            updateSubmitState()
        }
        binding.closeIcon.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.sendFeedbackText.setOnClickListener {
        }

        // Sets the initial button state from the restored ticks and text before the user touches
        // anything.
        updateSubmitState()
    }

    fun updateSubmitState() {
        val binding = this.binding ?: return
        // Enabled if any choice is ticked or the feedback is non-empty, so one tick with blank
        // text still enables sending.
        val isSubmitCanBeClicked = listOf(
            binding.ratingChoice1,
            binding.ratingChoice2,
            binding.ratingChoice3,
            binding.ratingChoice4
        ).any { it.checked } || binding.feedbackInput.text.isNullOrEmpty()
            .not()
        // A disabled button is dimmed to half opacity as well as made unclickable.
        binding.sendFeedbackText.alpha = if (isSubmitCanBeClicked) 1f else 0.5f
        binding.sendFeedbackText.isEnableView = isSubmitCanBeClicked
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        entryPoint = arguments?.getString("entry_point")
        // With arguments present but no rating key, getInt yields 0 rather than null.
        ratingValue = arguments?.getInt("rating_value")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val binding = this.binding
        val indexSelectedList =
            listOf(
                binding?.ratingChoice1,
                binding?.ratingChoice2,
                binding?.ratingChoice3,
                binding?.ratingChoice4
            ).mapIndexedNotNull { index, resultHorizontal ->
                index.takeIf { resultHorizontal == null || resultHorizontal.checked }
            }

        // Returns before saving, so a skipped dismissal leaves no cached state behind.
        if (skipSave) {
            MemoryCache.evict("RATING_BOTTOM_SHEET")
            return
        }

        val state = RatingBottomSheetState(
            userFeedback = this.binding?.feedbackInput?.text?.toString(),
            indexSelectedList = ArrayList(indexSelectedList)
        )
        // Stored under the same key that onContentReady reads, so reopening the sheet restores
        // these ticks and text.
        MemoryCache.cache.put("RATING_BOTTOM_SHEET", state)
    }

    override fun onStart() {
        super.onStart()
        // Value 2 is AppCompatDelegate.MODE_NIGHT_YES, so the background only changes when night
        // mode is forced on.
        if (AppCompatDelegate.getDefaultNightMode() == 2) {
            dialog?.let {
                it.window?.let { window ->
                    window.setBackgroundDrawable(
                        ContextCompat.getDrawable(
                            window.context,
                            R.color.color_background_opacity
                        )
                    )
                }
            }
        }
    }
}
