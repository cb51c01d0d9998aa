/*
 * Shows an email composing options panel as chip lists for language, length, tone, and worker or
 * student templates, and sends the user's picks to a shared view model. prepareLayout gives the
 * three option lists a three-column grid and the two template lists a wrapping row layout, then
 * attaches the adapters and click handlers and applies the header colors. Each chip click calls
 * updateOptionsDraft, and each emission of the view model's optionsUiState rebuilds all five lists
 * with fresh selection flags. A chip therefore shows as selected only once the new state comes
 * back from the view model.
 */
package ai.fenribex.grammargpt.keyboard.ui.email

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.data.EmailTemplateCategory
import ai.fenribex.grammargpt.databinding.LayoutKeyboardComposeOptionsV2Binding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.keyboard.ui.adapter.ChipAdapter
import ai.fenribex.grammargpt.keyboard.ui.adapter.ChipMode
import ai.fenribex.grammargpt.models.EmailToneOption
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingLength
import ai.fenribex.grammargpt.views.GridSpacingItemDecoration

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.core.component.KoinComponent

import unnamed.OptionsUiState
import unnamed.TemplateCategoryHelper
import unnamed.ChipItem
import unnamed.isDarkMode

class EmailComposerOptionsKeyboard(
    context: Context, attrs: AttributeSet?
) : DailyFreeUsageKeyboard<LayoutKeyboardComposeOptionsV2Binding>(context, attrs), KoinComponent {

    /**
     * Resolved from the Koin scope "keyboard_ime_scope" on first use, so that scope must already
     * exist when a click or the state observer first touches viewModel.
     */
    private val viewModel by lazy {
        getKoin().getScope("keyboard_ime_scope").get<EmailComposeKeyboardViewModel>()
    }

    /**
     * Each adapter is created once per view and keeps its instance across state updates; only its
     * list is replaced.
     */
    private val languageAdapter = ChipAdapter(context, ChipMode.GRID)
    private val lengthAdapter = ChipAdapter(context, ChipMode.GRID)
    private val toneAdapter = ChipAdapter(context, ChipMode.GRID)
    /**
     * Template titles vary in width, so these two lists wrap in rows instead of filling a fixed
     * grid.
     */
    private val workerTemplateAdapter = ChipAdapter(context, ChipMode.FLEX_WRAP)
    private val studentTemplateAdapter = ChipAdapter(context, ChipMode.FLEX_WRAP)

    private fun setupGridRecycler(recyclerView: RecyclerView) {
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // Stops a second call on the same recycler from stacking another spacing decoration, which
        // would double the gaps.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                GridSpacingItemDecoration(3, dpToPx(8), dpToPx(8), false)
            )
        }
    }

    private fun setupFlexRecycler(recyclerView: RecyclerView) {
        recyclerView.layoutManager = FlexboxLayoutManager(context).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * The result is truncated: 8dp at density 2.75 gives 22.0, so 22px, and at density 1.5 it
     * gives 12px.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    override fun inflateBinding(): LayoutKeyboardComposeOptionsV2Binding {
        // Attaches the inflated layout directly to this view.
        return LayoutKeyboardComposeOptionsV2Binding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    override fun setupDataObserver() {
        // If optionsUiState is null, nothing is observed and every chip list stays empty.
        viewModel.optionsUiState?.onEach { bindState(it) }
            ?.launchIn(coroutineScope)
    }

    override fun prepareLayout() {
        // Layout managers are set before the adapters are attached, and onUsageExhausted then
        // recolors the headers and refreshes all adapters.
        setupRecyclers()
        bindAdapters()
        onUsageExhausted()
    }

    override fun onPremiumGranted() {
    }

    override fun onUsageExhausted() {
        // Header color follows the current light/dark theme
        val disabledColor = context.getContextColor(
            if (context.isDarkMode) R.color.white_80 else R.color.black_80
        )

        // If binding is null, the headers keep their current colors.
        binding?.apply {
            tvHeaderLanguage.setTextColor(disabledColor)
            tvHeaderLength.setTextColor(disabledColor)
            tvHeaderTone.setTextColor(disabledColor)
            tvHeaderTemplates.setTextColor(disabledColor)
            tvHeaderWorker.setTextColor(disabledColor)
            tvHeaderStudent.setTextColor(disabledColor)
        }

        // Rebinds every visible chip so that each one picks up the current theme state.
        languageAdapter.notifyDataSetChanged()
        lengthAdapter.notifyDataSetChanged()
        toneAdapter.notifyDataSetChanged()
        workerTemplateAdapter.notifyDataSetChanged()
        studentTemplateAdapter.notifyDataSetChanged()
    }

    private fun bindAdapters() {
        binding?.apply {
            rvLanguageOptions.adapter = languageAdapter
            rvLengthOptions.adapter = lengthAdapter
            rvToneOptions.adapter = toneAdapter
            rvWorkerTemplates.adapter = workerTemplateAdapter
            rvStudentTemplates.adapter = studentTemplateAdapter
        }

        languageAdapter.setOnItemClick { item ->
            viewModel.updateOptionsDraft(language = item.id)
        }
        lengthAdapter.setOnItemClick { item ->
            val length = WritingLength.entries.find { it.name == item.id } ?: return@setOnItemClick
            viewModel.updateOptionsDraft(length = length)
        }
        toneAdapter.setOnItemClick { item ->
            val tone = EmailToneOption.fromId(item.id) ?: return@setOnItemClick
            viewModel.updateOptionsDraft(tone = tone)
        }
        // The category is passed along with the template because submitAdapters highlights a
        // template only in the list whose category matches.
        workerTemplateAdapter.setOnItemClick { item ->
            viewModel.updateOptionsDraft(
                template = TemplateCategoryHelper.templateFor(item.id, EmailTemplateCategory.WORKER),
                category = EmailTemplateCategory.WORKER,
            )
        }
        studentTemplateAdapter.setOnItemClick { item ->
            viewModel.updateOptionsDraft(
                template = TemplateCategoryHelper.templateFor(item.id, EmailTemplateCategory.STUDENT),
                category = EmailTemplateCategory.STUDENT,
            )
        }
    }

    private fun setupRecyclers() {
        binding?.apply {
            setupGridRecycler(rvLanguageOptions)
            setupGridRecycler(rvLengthOptions)
            setupGridRecycler(rvToneOptions)
            setupFlexRecycler(rvWorkerTemplates)
            setupFlexRecycler(rvStudentTemplates)
        }
    }
    private fun bindState(state: OptionsUiState) {
        submitAdapters(state)
    }

    private fun submitAdapters(state: OptionsUiState) {
        languageAdapter.submitList(
            viewModel.languageOptions.map {
                // The chip id is the language code that the click handler sends back as the draft
                // language, and the label is the flag followed by the name.
                ChipItem(
                    it.languageCode,
                    "${it.flagEmoji} ${it.displayName}",
                    isSelected = it.languageCode == state.selectedLanguageCode
                )
            }
        )
        lengthAdapter.submitList(
            viewModel.lengthOptions.map {
                // The id is the enum name so that the length click handler can map it back with
                // WritingLength.entries.
                ChipItem(
                    it.name,
                    context.getString(it.stringRes),
                    isSelected = it == state.selectedLength
                )
            }
        )
        toneAdapter.submitList(
            viewModel.toneOptions.map {
                ChipItem(it.id, it.displayName, isSelected = it == state.selectedTone)
            }
        )
        workerTemplateAdapter.submitList(
            viewModel.workerTemplates.map {
                // A chip is selected only when both the id and the category match, so an id that
                // appears in both lists is highlighted only in its own list. When no template is
                // selected, no chip is selected.
                ChipItem(
                    it.id,
                    context.getString(it.titleRes),
                    isSelected = it.id == state.selectedTemplate?.id &&
                        state.selectedTemplate.category == EmailTemplateCategory.WORKER,
                )
            }
        )
        studentTemplateAdapter.submitList(
            viewModel.studentTemplates.map {
                // This mirrors the worker list, with the check limited to the STUDENT category.
                ChipItem(
                    it.id,
                    context.getString(it.titleRes),
                    isSelected = it.id == state.selectedTemplate?.id &&
                        state.selectedTemplate.category == EmailTemplateCategory.STUDENT,
                )
            }
        )
    }

}
