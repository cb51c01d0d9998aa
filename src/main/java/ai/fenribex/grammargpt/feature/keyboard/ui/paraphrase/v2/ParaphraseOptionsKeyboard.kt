/*
 * Shows the paraphrase option panel, with length and tone chip grids and a sectioned "specify for"
 * chip list, each in its own RecyclerView. onStart sets up the three lists, attaches the adapters
 * and installs click handlers that write selections to the view model's settings.
 * setupDataObserver collects the settings flow and rebuilds every chip list with fresh selection
 * flags, so a tap reaches the screen only through that flow. onFreeUsageUpdated recolors the
 * section headers for night mode and rebinds all rows.
 */
package ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v2

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.ui.writing.WritingTone
import ai.fenribex.grammargpt.databinding.LayoutKeyboardParaphraseOptionsV2Binding
import ai.fenribex.grammargpt.feature.keyboard.base.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.feature.keyboard.ui.adapter.ChipMode
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.ParaphraseKeyboardViewModel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

import ai.fenribex.grammargpt.feature.keyboard.ui.adapter.ChipAdapter
import unnamed.ChipItem
import unnamed.GridSpacingDecoration
import unnamed.isNightMode
import unnamed.ParaphraseOptionsAdapter
import unnamed.SectionItem
import unnamed.WritingSectionsBuilder

class ParaphraseOptionsKeyboard(
    context: Context,
    attrs: AttributeSet?,
) : DailyFreeUsageKeyboard<LayoutKeyboardParaphraseOptionsV2Binding>(context, attrs) {

    /**
     * Wraps the WritingSectionsBuilder object itself; its buildSections is called again on every
     * settings emission.
     */
    private val writingModificationItemBuilder: WritingSectionsBuilder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        WritingSectionsBuilder
    }

    /**
     * Resolved from Koin on first access, so the view model is not looked up until the panel first
     * uses it.
     */
    private val viewModel by lazy { getKoin().get<ParaphraseKeyboardViewModel>() }

    override fun createBinding(): LayoutKeyboardParaphraseOptionsV2Binding {
        val inflater = LayoutInflater.from(context)
        // Inflated with attachToRoot false and then added by hand, so the returned root is the
        // view the binding binds to.
        val viewGroup = inflater.inflate(R.layout.layout_keyboard_paraphrase_options_v2, this, false)
        addView(viewGroup)
        return LayoutKeyboardParaphraseOptionsV2Binding.bind(viewGroup)
    }

    override fun onStart() {
        binding?.apply {
            // Three columns per row; the item animator is removed because each emission resubmits
            // every chip, and change animations would run on each selection.
            rvLengthOptions.layoutManager = GridLayoutManager(context, 3)
            rvLengthOptions.itemAnimator = null
            rvLengthOptions.isNestedScrollingEnabled = false
            rvLengthOptions.overScrollMode = OVER_SCROLL_NEVER
            // Guards against stacking decorations when onStart runs more than once, which would
            // add the 8 dp spacing again each time.
            if (rvLengthOptions.itemDecorationCount == 0) {
                rvLengthOptions.addItemDecoration(
                    GridSpacingDecoration(3, dpToPx(8), dpToPx(8), false),
                )
            }
            rvToneOptions.layoutManager = GridLayoutManager(context, 3)
            rvToneOptions.itemAnimator = null
            rvToneOptions.isNestedScrollingEnabled = false
            rvToneOptions.overScrollMode = OVER_SCROLL_NEVER
            // Same guard as for rvLengthOptions, so repeated onStart calls leave exactly one spacing
            // decoration.
            if (rvToneOptions.itemDecorationCount == 0) {
                rvToneOptions.addItemDecoration(
                    GridSpacingDecoration(3, dpToPx(8), dpToPx(8), false),
                )
            }
            // One vertical column, with one row per section.
            rvSpecifyFor.layoutManager = LinearLayoutManager(context)
            rvSpecifyFor.isNestedScrollingEnabled = false
            rvSpecifyFor.overScrollMode = OVER_SCROLL_NEVER
        }
        binding?.apply {
            rvLengthOptions.adapter = lengthAdapter
            rvToneOptions.adapter = toneAdapter
            rvSpecifyFor.adapter = modificationAdapter
        }

        // Chip ids are enum names, so the lookup maps a tap back to its WritingLength; an id
        // matching no entry is ignored.
        lengthAdapter.onItemClick = { item ->
            WritingLength.entries.firstOrNull { it.name == item.id }?.let { viewModel.updateSettings(length = it) }
        }

        toneAdapter.onItemClick = { item ->
            WritingTone.entries.firstOrNull { it.name == item.id }?.let { viewModel.updateSettings(tone = it) }
        }

        // Unlike the grids, this writes settingsState directly as a toggle: with "A" selected,
        // tapping "B" selects "B", and tapping "B" again sets it to null.
        modificationAdapter.listener = { item: ChipItem ->
            val specify = item.id
            // Selecting the already selected option clears it
            viewModel.settingsState.update { settings ->
                settings.copy(
                    selectedSpecify = if (settings.selectedSpecify == specify) null else specify,
                )
            }
        }
        // Applies header colors and rebinds rows at once instead of waiting for the next usage
        // update.
        onFreeUsageUpdated()
    }

    override fun onFreeUsageUpdated() {
        // Night mode uses white_80 for the headers, otherwise black_80.
        val isNight = context.isNightMode()
        val textColor = ContextCompat.getColor(
            context,
            if (isNight) R.color.white_80 else R.color.black_80,
        )
        binding?.apply {
            tvHeaderLength.setTextColor(textColor)
            tvHeaderTone.setTextColor(textColor)
            tvHeaderSpecifyFor.setTextColor(textColor)
        }
        // A full rebind of every row, since no single item is known to have changed.
        lengthAdapter.notifyDataSetChanged()
        toneAdapter.notifyDataSetChanged()
        modificationAdapter.notifyDataSetChanged()
    }

    override fun setupDataObserver() {
        // When settingsFlow is null, no collector starts and all three lists stay empty; otherwise
        // collection lives as long as coroutineScope.
        viewModel.settingsFlow?.onEach { settings ->
            // Update length adapter
            val lengthItems = WritingLength.entries.map { length ->
                ChipItem(
                    id = length.name,
                    name = context.getString(length.stringRes),
                    isSelected = length == settings.selectedLength,
                )
            }
            lengthAdapter.submitList(lengthItems)

            // Update tone adapter
            val toneItems = WritingTone.entries.filter { it != WritingTone.MIMIC_STYLE }.map { tone ->
                ChipItem(
                    id = tone.name,
                    name = context.getString(tone.stringRes),
                    isSelected = tone == settings.selectedTone
                )
            }
            toneAdapter.submitList(toneItems)

            // Update modification adapter
            val modificationSections = writingModificationItemBuilder.buildSections(context).map { section ->
                // Create chips for each option in the section
                val chips = section.specifySections.map { specification ->
                    ChipItem(
                        id = specification.option,
                        name = specification.option,
                        isSelected = specification.option == settings.selectedSpecify
                    )
                }

                SectionItem(
                    title = section.title,
                    chips = ArrayList(chips)
                )
            }

            modificationAdapter.submitList(modificationSections)
        }?.launchIn(coroutineScope)
    }

    /**
     * GRID mode pairs with the three-column GridLayoutManagers set in onStart.
     */
    private val lengthAdapter = ChipAdapter(context, ChipMode.GRID)
    private val toneAdapter = ChipAdapter(context, ChipMode.GRID)
    private val modificationAdapter = ParaphraseOptionsAdapter(this)

    /**
     * Truncates rather than rounds: 8 dp at density 1.33 gives 10.64, which becomes 10 px.
     */
    fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density).toInt()
    }

}
