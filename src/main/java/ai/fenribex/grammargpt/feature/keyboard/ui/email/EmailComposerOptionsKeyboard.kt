/*
 * Shows the option panel of the email keyboard, where the user picks a language, length, tone and
 * a worker or student template. onStart gives each of the five chip lists a recycler: language,
 * length and tone use three-column grids, and the two template lists use wrapping rows. onStart
 * also routes every chip tap into the view model's updateOptions. setupDataObserver rebuilds all
 * five lists from the options flow, so the selected chips always follow the view model's state.
 * onFreeUsageUpdated recolours the section headers for day or night mode and redraws every
 * adapter.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.email

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.databinding.LayoutKeyboardComposeOptionsV2Binding
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.feature.keyboard.base.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.feature.keyboard.ui.adapter.ChipMode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.inject

import ai.fenribex.grammargpt.feature.keyboard.ui.adapter.ChipAdapter
import unnamed.ChipItem
import unnamed.EmailComposeOptions
import unnamed.GridSpacingDecoration
import unnamed.isNightMode
import unnamed.getEmailTemplateTitleRes

class EmailComposerOptionsKeyboard(
    context: Context,
    attrs: AttributeSet?,
) : DailyFreeUsageKeyboard<LayoutKeyboardComposeOptionsV2Binding>(context, attrs) {
    /**
     * The view model is resolved lazily from Koin on first use.
     */
    private val viewModel: EmailComposeKeyboardViewModel by inject()

    /**
     * Each adapter's ChipMode matches the layout manager its recycler is given in onStart.
     */
    private val languageAdapter = ChipAdapter(context, ChipMode.GRID)
    private val lengthAdapter = ChipAdapter(context, ChipMode.GRID)
    private val toneAdapter = ChipAdapter(context, ChipMode.GRID)
    private val workerAdapter = ChipAdapter(context, ChipMode.FLEX_WRAP)
    private val studentAdapter = ChipAdapter(context, ChipMode.FLEX_WRAP)

    /**
     * The template chips vary in width. They fill a row left to right and then wrap to the next
     * row.
     */
    private fun setupFlexRecycler(recyclerView: RecyclerView) {
        recyclerView.let {
            val layoutManager =
                FlexboxLayoutManager(context).apply {
                    flexWrap = com.google.android.flexbox.FlexWrap.WRAP
                    flexDirection = com.google.android.flexbox.FlexDirection.ROW
                    justifyContent = com.google.android.flexbox.JustifyContent.FLEX_START
                }
            it.layoutManager = layoutManager
            // Nested scrolling and overscroll are turned off, so the list does not take scroll
            // gestures or show edge glow of its own.
            it.isNestedScrollingEnabled = false
            it.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
    }

    private fun setupGridRecycler(recyclerView: RecyclerView) {
        recyclerView.let {
            // The span count of 3 must match the first argument of GridSpacingDecoration below, or
            // the spacing will not line up with the columns.
            val layoutManager = GridLayoutManager(context, 3)
            it.layoutManager = layoutManager
            it.isNestedScrollingEnabled = false
            it.overScrollMode = RecyclerView.OVER_SCROLL_NEVER

            // Add spacing decoration if not already added
            if (it.itemDecorationCount == 0) {
                // The 8 dp gap is converted to pixels. For example, at a density of 2.75 it
                // becomes 22 px.
                val horizontalSpacing = (8 * resources.displayMetrics.density).toInt()
                val verticalSpacing = (8 * resources.displayMetrics.density).toInt()
                it.addItemDecoration(
                    GridSpacingDecoration(3, horizontalSpacing, verticalSpacing, false),
                )
            }
        }
    }

    override fun createBinding(): LayoutKeyboardComposeOptionsV2Binding {
        // The layout is inflated unattached and then added by hand, so the binding wraps exactly
        // the added view.
        val view =
            LayoutInflater.from(context).inflate(
                R.layout.layout_keyboard_compose_options_v2,
                this,
                false,
            )
        addView(view)
        return LayoutKeyboardComposeOptionsV2Binding.bind(view)
    }

    override fun onStart() {
        // Setup RecyclerViews and their adapters
        binding?.apply {
            setupGridRecycler(rvLanguageOptions)
            setupGridRecycler(rvLengthOptions)
            setupGridRecycler(rvToneOptions)
            setupFlexRecycler(rvWorkerTemplates)
            setupFlexRecycler(rvStudentTemplates)
        }

        // The adapters are attached after the layout managers are set, so each recycler lays out
        // its items with the right manager.
        binding?.apply {
            rvLanguageOptions.adapter = languageAdapter
            rvLengthOptions.adapter = lengthAdapter
            rvToneOptions.adapter = toneAdapter
            rvWorkerTemplates.adapter = workerAdapter
            rvStudentTemplates.adapter = studentAdapter
        }

        // A language chip's id is its languageCode, so the tap passes it through unchanged.
        languageAdapter.onItemClick = { viewModel.updateOptions(languageCode = it.id) }
        // A length chip's id is the enum name, matched back here. An id with no match is ignored.
        lengthAdapter.onItemClick = { item ->
            WritingLength.entries.find { it.name == item.id }?.let { viewModel.updateOptions(length = it) }
        }
        toneAdapter.onItemClick = { item ->
            EmailToneOption
                .fromId(item.id)
                ?.let { viewModel.updateOptions(tone = it) }
        }
        // Each template tap carries its list's category, so the lookup searches the right set.
        // Tapping the selected chip again clears it in the view model.
        workerAdapter.onItemClick = { viewModel.updateOptions(category = EmailTemplateCategory.WORKER, templateId = it.id) }
        studentAdapter.onItemClick = { viewModel.updateOptions(category = EmailTemplateCategory.STUDENT, templateId = it.id) }

        // Calling this once here applies the header colours and first redraw without waiting for a
        // usage update.
        onFreeUsageUpdated()
    }

    override fun setupDataObserver() {
        // Every options emission rebuilds all five lists through submitOptions.
        viewModel.options.onEach { submitOptions(this, it) }.launchIn(coroutineScope)
    }

    /**
     * The colour is resolved on each call, so a switch between day and night mode is picked up the
     * next time this runs.
     */
    override fun onFreeUsageUpdated() {
        val labelPrimary =
            ContextCompat.getColor(
                context,
                if (context.isNightMode()) R.color.white_80 else R.color.black_80,
            )

        binding?.apply {
            tvHeaderLanguage.setTextColor(labelPrimary)
            tvHeaderLength.setTextColor(labelPrimary)
            tvHeaderTone.setTextColor(labelPrimary)
            tvHeaderTemplates.setTextColor(labelPrimary)
            tvHeaderWorker.setTextColor(labelPrimary)
            tvHeaderStudent.setTextColor(labelPrimary)
        }
        languageAdapter.notifyDataSetChanged()
        lengthAdapter.notifyDataSetChanged()
        toneAdapter.notifyDataSetChanged()
        workerAdapter.notifyDataSetChanged()
        studentAdapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * The keyboard is passed in explicitly, which is how this companion function reaches its
         * private adapters and view model.
         */
        private fun submitOptions(
            keyboard: EmailComposerOptionsKeyboard,
            state: EmailComposeOptions,
        ) {
            // Every chip is rebuilt with isSelected computed from the new state, so the old
            // highlight clears when the selection moves.
            keyboard.languageAdapter.submitList(
                keyboard.viewModel.languages.map {
                    ChipItem(
                        id = it.languageCode,
                        name = "${it.flagEmoji} ${it.displayName}",
                        isSelected = it.languageCode == state.languageCode,
                    )
                },
            )

            keyboard.lengthAdapter.submitList(
                keyboard.viewModel.lengths.map {
                    ChipItem(
                        id = it.name,
                        name = keyboard.context.getString(it.stringRes),
                        isSelected = it == state.length,
                    )
                },
            )

            keyboard.toneAdapter.submitList(
                keyboard.viewModel.tones.map {
                    ChipItem(
                        id = it.id,
                        name = it.displayName,
                        isSelected = it == state.tone,
                    )
                },
            )

            keyboard.workerAdapter.submitList(
                keyboard.viewModel.workerTemplates.map {
                    ChipItem(
                        id = it.templateId,
                        name = keyboard.context.getString(it.getEmailTemplateTitleRes()),
                        isSelected = it.templateId == state.template?.templateId && state.template?.category == EmailTemplateCategory.WORKER,
                    )
                },
            )

            keyboard.studentAdapter.submitList(
                keyboard.viewModel.studentTemplates.map {
                    ChipItem(
                        id = it.templateId,
                        name = keyboard.context.getString(it.getEmailTemplateTitleRes()),
                        isSelected = it.templateId == state.template?.templateId && state.template?.category == EmailTemplateCategory.STUDENT,
                    )
                },
            )
        }
    }
}
