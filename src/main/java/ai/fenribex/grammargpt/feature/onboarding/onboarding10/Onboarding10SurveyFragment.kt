/*
 * Renders one onboarding survey page as a list of option rows inside contentLayout, driven by the
 * uiState flow of a view model shared with the host activity. setupView picks persona or purpose
 * mode from the position argument and then starts collecting state. Each emission goes through
 * renderOptions, which either updates the existing rows in place or rebuilds them, and then asks
 * the host activity to realign the page. Row taps and the free-text other field send events back
 * to the view model, which emits the next state. optionViews, renderedOptionsIds and
 * isJustGainedFocus carry state between emissions.
 */
package ai.fenribex.grammargpt.feature.onboarding.onboarding10

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.hide
import ai.fenribex.grammargpt.core.common.ext.setMaxLength
import ai.fenribex.grammargpt.core.common.ext.show
import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOnboarding10SurveyBinding
import ai.fenribex.grammargpt.databinding.ItemOnboarding10SurveyBinding
import ai.fenribex.grammargpt.databinding.ItemOnboarding10SurveyOtherBinding
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import co.solvaza.library.extension.hideKeyboard
import co.solvaza.library.extension.showKeyboard
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import unnamed.Onboarding10UiState
import unnamed.SurveyOption
import unnamed.loadImage
import kotlin.math.min

class Onboarding10SurveyFragment :
    BaseFragment<FragmentOnboarding10SurveyBinding>(FragmentOnboarding10SurveyBinding::class.java) {

    /**
     * Scoped to the activity through Koin, so every page created in the same activity reads and
     * updates the same uiState.
     */
    private val viewModel: Onboarding10ViewModel by activityViewModel()
    /**
     * Starts as PERSONA but is overwritten in setupView before the first render; it decides how
     * option icons are drawn.
     */
    private var surveyType = SurveyType.PERSONA

    // View reuse management
    private var optionViews = mutableListOf<View>()
    /**
     * Ids of the options that were last built into the container, compared with each new state to
     * decide whether the rows can be reused.
     */
    private var renderedOptionsIds = listOf<Int>()
    /**
     * Set when gaining focus has already auto-selected the other option, so the click that arrives
     * with that focus only opens the keyboard instead of toggling the selection back off.
     */
    private var isJustGainedFocus = false

    companion object {
        private const val ARG_POSITION = "ARG_POSITION"

        /**
         * The position goes into arguments rather than a field, so it is still available when the
         * system recreates the fragment.
         */
        fun newInstance(position: Int): Onboarding10SurveyFragment {
            val fragment = Onboarding10SurveyFragment()
            val args = Bundle().apply {
                putInt(ARG_POSITION, position)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * MAX_LENGTH is one above ALLOW_MAX_LENGTH. For example, pasting 150 characters sends the
         * first 101 to the view model and leaves the first 100 in the field.
         */
        const val MAX_LENGTH = 101
        const val ALLOW_MAX_LENGTH = 100
    }

    override fun setupView(savedInstanceState: Bundle?) {
        // Determine survey type based on position argument
        val position = arguments?.getInt(ARG_POSITION) ?: 3
        val step = Onboarding10Step.toOnboarding10Step(position)
        surveyType = when (step) {
            Onboarding10Step.SURVEY_PERSONA -> SurveyType.PERSONA
            else -> SurveyType.PURPOSE
        }

        // Runs after surveyType is assigned, because the first render already reads it.
        setupObservers()
    }

    private fun setupObservers() {

        val state = viewModel.uiState

        // Collection is tied to the view lifecycle: it stops when the page leaves STARTED and
        // restarts from the current state when the page is started again.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // renderOptions does not suspend, so collectLatest never cuts a render short, and
                // the page is realigned only after the rows reflect the state.
                state.collectLatest { state ->

                    renderOptions(state)

                    (activity as? Onboarding10Activity)?.alignCurrentPageView()
                }
            }
        }
    }

    private fun createRegularOptionView(option: SurveyOption): View {
        val container = viewbinding?.contentLayout ?: return View(context)
        // Inflated against the container for layout params but not attached; renderOptions adds
        // the view so that optionViews stays in step with it.
        val optionBinding = ItemOnboarding10SurveyBinding.inflate(
            LayoutInflater.from(context),
            container,
            false
        )

        updateRegularOptionView(optionBinding.root, option)

        optionBinding.root.setOnClickListener {
            viewModel.onOptionSelected(option)
        }

        return optionBinding.root
    }

    private fun updateRegularOptionView(view: View, option: SurveyOption) {
        // bind works on an already inflated row, so the same update path serves both new and
        // reused rows.
        val optionBinding = ItemOnboarding10SurveyBinding.bind(view)

        // Update text
        optionBinding.tvOption.text = getString(option.labelRes)

        // Update icon
        when (surveyType) {
            // Persona rows keep the option's own icon whatever the selection. Purpose rows show a
            // checkbox icon, and in both modes the border colour marks the selection.
            SurveyType.PERSONA -> optionBinding.imgIcon.loadImage(option.icon)
            else -> optionBinding.imgIcon.loadImage(
                if (option.isSelected) R.drawable.ic_checked
                else R.drawable.ic_unchecked
            )
        }

        // Update background
        optionBinding.root.setBackgroundResource(
            if (option.isSelected) R.drawable.bg_daynight_white_radius_16_border_green
            else R.drawable.bg_daynight_white_radius_16_border_gray
        )
    }

    private fun createOtherOptionView(option: SurveyOption, state: Onboarding10UiState): View {
        val container = viewbinding?.contentLayout ?: return View(context)
        val optionBinding = ItemOnboarding10SurveyOtherBinding.inflate(
            LayoutInflater.from(context),
            container,
            false
        )

        optionBinding.apply {

            // The field can hold one character past the allowed 100, so afterTextChanged can see
            // the overflow.
            edtOther.setMaxLength(MAX_LENGTH)
            
            edtOther.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    val text = s?.toString() ?: ""
                    // Once the text reaches 101 characters, it is reported at that length and the
                    // field is cut back to 100.
                    if (text.length >= MAX_LENGTH) {
                        // Notify ViewModel with truncated text to trigger error UI
                        viewModel.onOtherTextChanged(text.take(MAX_LENGTH))
                        // Force truncate in the view
                        edtOther.setText(text.take(ALLOW_MAX_LENGTH))
                        // setText moves the cursor, so it is placed back at the end. Because the
                        // setText call above fires this watcher again, the 100-character text is
                        // reported right after the 101-character one.
                        edtOther.setSelection(edtOther.text?.length ?: 0)
                    } else {
                        viewModel.onOtherTextChanged(text)
                    }
                }
            })

            // Every focus change is reported. Gaining focus selects the other option if it is not
            // already selected and scrolls the field into view.
            edtOther.setOnFocusChangeListener { _, hasFocus ->
                viewModel.onOtherFocusChanged(hasFocus)
                if (hasFocus) {
                    val otherOption = viewModel.uiState.value.surveyOptions.find { it.isOther }
                    if (otherOption != null && !otherOption.isSelected) {
                        viewModel.onOptionSelected(otherOption)
                        isJustGainedFocus = true
                    }
                    (activity as? Onboarding10Activity)?.scrollToView(edtOther)
                }
            }

            edtOther.setOnClickListener {
                val otherOption = viewModel.uiState.value.surveyOptions.find { it.isOther }
                if (otherOption != null) {
                    // The first click after gaining focus only shows the keyboard
                    if (isJustGainedFocus) {
                        // The flag is used up by one click, so later clicks toggle the selection
                        // normally.
                        isJustGainedFocus = false
                        edtOther.showKeyboard()
                        return@setOnClickListener
                    }
                    
                    // otherOption was read from uiState before this call, so its isSelected holds
                    // the state before the toggle, which the branch below relies on.
                    viewModel.onOptionSelected(otherOption)
                    // Was selected before this click, so it is now deselected: clear focus and hide keyboard
                    if (otherOption.isSelected) {
                        edtOther.clearFocus()
                        edtOther.hideKeyboard()
                    } else {
                        // Now selected: keep focus and show keyboard
                        edtOther.requestFocus()
                        edtOther.showKeyboard()
                        (activity as? Onboarding10Activity)?.scrollToView(edtOther)
                    }
                }
            }
        }

        // Applies the current text, error and border to the new row. If state.otherText is not
        // empty, the setText inside fires the watcher added above, which reports the same text
        // back.
        updateOtherOptionView(optionBinding.root, option, state)
        return optionBinding.root
    }

    private fun updateOtherOptionView(view: View, option: SurveyOption, state: Onboarding10UiState) {
        val optionBinding = ItemOnboarding10SurveyOtherBinding.bind(view)

        // Update text content if not currently focused to avoid cursor jump loops
        if (!optionBinding.edtOther.hasFocus() && optionBinding.edtOther.text.toString() != state.otherText) {
            optionBinding.edtOther.setText(state.otherText)
            // min keeps the cursor within what the field actually holds after setText.
            optionBinding.edtOther.setSelection(
                min(
                    state.otherText.length,
                    optionBinding.edtOther.text?.length ?: 0
                )
            )
        }

        // Update error display based on errorRes
        if (state.otherErrorResId != null) {
            optionBinding.tvError.text = getString(state.otherErrorResId)
            optionBinding.tvError.show()
        } else {
            optionBinding.tvError.hide()
        }

        // Update background based on state
        val background = when {
            state.otherErrorResId != null -> R.drawable.bg_daynight_white_radius_16_border_red
            option.isSelected -> R.drawable.bg_daynight_white_radius_16_border_green
            else -> R.drawable.bg_daynight_white_radius_16_border_gray
        }
        // Unlike regular rows, the border is set on the EditText, not the row root.
        optionBinding.edtOther.setBackgroundResource(background)
    }

    fun renderOptions(state: Onboarding10UiState) {
        val container = viewbinding?.contentLayout ?: return

        // Check if we can reuse existing views
        val newOptionIds = state.surveyOptions.map { it.id }

        // Views are reused only when the count and the order of ids both match. optionViews is
        // then index-aligned with state.surveyOptions, and any other change rebuilds the list.
        if (container.childCount == state.surveyOptions.size && renderedOptionsIds == newOptionIds) {
            // Update existing views
            state.surveyOptions.forEachIndexed { index, option ->
                optionViews.getOrNull(index)?.let { view ->
                    if (option.isOther) {
                        // In-place updates keep the same EditText, so its focus, cursor and
                        // keyboard survive a state change such as a selection toggle.
                        updateOtherOptionView(view, option, state)
                    } else {
                        updateRegularOptionView(view, option)
                    }
                }
            }
        } else {
            // Rebuild options from scratch
            container.removeAllViews()
            // The old rows are dropped together with their listeners. The ids are stored first, so
            // a later emission with the same ids reuses these rows; for example, a first emission
            // into an empty container has 0 children and is always built here.
            optionViews.clear()
            renderedOptionsIds = newOptionIds

            state.surveyOptions.forEach { option ->
                val optionView = if (option.isOther) {
                    createOtherOptionView(option, state)
                } else {
                    createRegularOptionView(option)
                }

                // Views are added to the container and to optionViews in the same order, which
                // keeps the index alignment that the reuse branch depends on.
                container.addView(optionView)
                optionViews.add(optionView)
            }
        }
    }
}
