/*
 * Shows a keyboard panel where the user picks a paraphrase length, a tone and a "specify for"
 * option, and sends each pick to a view model taken from the keyboard's Koin scope. prepareLayout
 * configures three recycler views and attaches their adapters. setupDataObserver then collects the
 * view model's options state and rebuilds every chip list from it. A click therefore does not
 * highlight a chip directly: it goes adapter, view model, state flow, applyState, submitList. The
 * "specify for" list is nested, with one row per section and each row holding its own
 * flex-wrapping chip list.
 */
package ai.fenribex.grammargpt.keyboard.ui.paraphrase.v2

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.databinding.LayoutKeyboardParaphraseOptionsV2Binding
import ai.fenribex.grammargpt.ext.getContextColor
import ai.fenribex.grammargpt.keyboard.di.paraphraseViewModelQualifier
import ai.fenribex.grammargpt.keyboard.ui.adapter.ChipAdapter
import ai.fenribex.grammargpt.keyboard.ui.adapter.ChipItem
import ai.fenribex.grammargpt.keyboard.ui.adapter.ChipMode
import ai.fenribex.grammargpt.keyboard.ui.paraphrase.OptionsUiState2
import ai.fenribex.grammargpt.keyboard.ui.paraphrase.ParaphraseKeyboardViewModel
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingLength
import ai.fenribex.grammargpt.ui.homefeature.writing.WritingTone
import ai.fenribex.grammargpt.utils.ThemeUtils
import ai.fenribex.grammargpt.views.GridSpacingItemDecoration
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ParaphraseOptionsKeyboard(
	context: Context,
	attrs: AttributeSet?
) : DailyFreeUsageKeyboard<LayoutKeyboardParaphraseOptionsV2Binding>(context, attrs), KoinComponent {

	/**
	 * Lazy, so the scoped lookup runs on first use rather than at construction; the
	 * "keyboard_ime_scope" scope must already be open by then.
	 */
	private val viewModel by lazy {
		getKoin().getScope("keyboard_ime_scope").get<ParaphraseKeyboardViewModel>(paraphraseViewModelQualifier())
	}

	private val writingModificationItemBuilder by inject<WritingModificationItemBuilder>()

	/**
	 * Created with the view so that onUsageExhausted can notify them even before any state has
	 * arrived.
	 */
	private val lengthAdapter = ChipAdapter(context, ChipMode.GRID)
	private val toneAdapter = ChipAdapter(context, ChipMode.GRID)
	private val specifyAdapter = SpecifySectionAdapter()

	// Converts dp to pixels using this view's display metrics
	private val Int.dp: Int
		get() = (this * resources.displayMetrics.density).toInt()

	override fun inflateBinding(): LayoutKeyboardParaphraseOptionsV2Binding {
		return LayoutKeyboardParaphraseOptionsV2Binding.inflate(
			LayoutInflater.from(context),
			this,
			true
		)
	}

	override fun prepareLayout() {
		setupRecyclerViews()
		setupAdapters()
		// Runs once during setup, so the headers get the theme-dependent colour and the adapters
		// rebind at first layout, not only when usage runs out.
		onUsageExhausted()
	}

	override fun setupDataObserver() {
		// optionsUiState is nullable; when it is null nothing is collected and all three lists
		// stay empty.
		viewModel.optionsUiState?.onEach {
			applyState(it)
		}?.launchIn(coroutineScope)
	}

	override fun onPremiumGranted() {
	}

	override fun onUsageExhausted() {
		// Dark theme picks white_80 and light theme black_80; SectionViewHolder.bind uses the same
		// rule for section titles.
		val isDark = ThemeUtils.isDarkTheme(context)
		val exhaustedColor =
			context.getContextColor(if (isDark) R.color.white_80 else R.color.black_80)

		binding?.apply {
			tvHeaderLength.setTextColor(exhaustedColor)
			tvHeaderTone.setTextColor(exhaustedColor)
			tvHeaderSpecifyFor.setTextColor(exhaustedColor)
		}

		// Re-bind adapters to pick up new colors
		lengthAdapter.notifyDataSetChanged()
		toneAdapter.notifyDataSetChanged()
		specifyAdapter.notifyDataSetChanged()
	}

	private fun setupRecyclerViews() {
		binding?.rvLengthOptions?.apply {
			layoutManager = GridLayoutManager(this@ParaphraseOptionsKeyboard.context, 3)
			// Animations are off because every state emission resubmits whole lists.
			itemAnimator = null
			isNestedScrollingEnabled = false
			overScrollMode = OVER_SCROLL_NEVER
			// Guard keeps repeated setup from stacking a second decoration, which would double the
			// gaps. For example, at density 2.625, 8.dp is 21 px (21.0 truncated).
			if (itemDecorationCount == 0) {
				addItemDecoration(GridSpacingItemDecoration(3, 8.dp, 8.dp, false))
			}
		}

		binding?.rvToneOptions?.apply {
			layoutManager = GridLayoutManager(this@ParaphraseOptionsKeyboard.context, 3)
			itemAnimator = null
			isNestedScrollingEnabled = false
			overScrollMode = OVER_SCROLL_NEVER
			if (itemDecorationCount == 0) {
				addItemDecoration(GridSpacingItemDecoration(3, 8.dp, 8.dp, false))
			}
		}

		// No decoration is added here, so this list needs no count guard.
		binding?.rvSpecifyFor?.apply {
			layoutManager = LinearLayoutManager(this@ParaphraseOptionsKeyboard.context)
			isNestedScrollingEnabled = false
			overScrollMode = OVER_SCROLL_NEVER
		}
	}

	private fun setupAdapters() {
		binding?.apply {
			rvLengthOptions.adapter = lengthAdapter
			rvToneOptions.adapter = toneAdapter
			rvSpecifyFor.adapter = specifyAdapter
		}

		lengthAdapter.setOnItemClick { item ->
			val length = WritingLength.entries.find { it.name == item.id } ?: return@setOnItemClick
			viewModel.updateOptionsDraft(length = length)
		}

		toneAdapter.setOnItemClick { item ->
			val tone = WritingTone.entries.find { it.name == item.id } ?: return@setOnItemClick
			viewModel.updateOptionsDraft(tone = tone)
		}

		// Chip ids here hold the option value, and that value is what gets toggled.
		specifyAdapter.setItemClickListener { item ->
			viewModel.toggleOptionsDraftSpecify(item.id)
		}
	}

	private fun applyState(state: OptionsUiState2) {
		updateAdapters(state)
	}

	private fun updateAdapters(state: OptionsUiState2) {
		// Every chip is rebuilt on each state, and its selection comes only from the state, so the
		// highlight follows the draft.
		lengthAdapter.submitList(
			WritingLength.entries.map { length ->
				ChipItem(
					id = length.name,
					label = context.getString(length.stringRes),
					isSelected = length == state.length
				)
			}
		)

		toneAdapter.submitList(
			WritingTone.entries
				.filter { it != WritingTone.MIMIC_STYLE }
				.map { tone ->
					ChipItem(
						id = tone.name,
						label = context.getString(tone.stringRes),
						isSelected = tone == state.tone
					)
				}
		)

		// The builder runs again on every emission. Each option's value serves as both id and
		// label, so an equal value in two groups would highlight both.
		val sections = writingModificationItemBuilder
			.build(context)
			.map { group ->
				SectionItem(
					title = group.title,
					chips = group.options.map { option ->
						ChipItem(
							id = option.value,
							label = option.value,
							isSelected = option.value == state.specifyFor
						)
					}
				)
			}

		specifyAdapter.submitList(
			sections
		)
	}

	/**
	 * Its data-class equality over title and chips is what areContentsTheSame compares.
	 */
	data class SectionItem(
		val title: String,
		val chips: List<ChipItem>
	)

	private inner class SpecifySectionAdapter : ListAdapter<SectionItem, SpecifySectionAdapter.SectionViewHolder>(
		object : DiffUtil.ItemCallback<SectionItem>() {
			/**
			 * Sections are identified by title alone, so DiffUtil treats two sections with the
			 * same title as one item.
			 */
			override fun areItemsTheSame(oldItem: SectionItem, newItem: SectionItem): Boolean {
				return oldItem.title == newItem.title
			}

			override fun areContentsTheSame(oldItem: SectionItem, newItem: SectionItem): Boolean {
				return oldItem == newItem
			}
		}
	) {

		// Each row's chip adapter reads this field at click time, so rows created before it is set
		// still forward clicks once it is assigned.
		private var itemClickListener: ((ChipItem) -> Unit)? = null

		fun setItemClickListener(listener: (ChipItem) -> Unit) {
			itemClickListener = listener
		}

		// The row is built in code. Each holder owns its own ChipAdapter, so rebinding only
		// submits new chips.
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
			val root = LinearLayout(parent.context).apply {
				orientation = LinearLayout.VERTICAL
				layoutParams = RecyclerView.LayoutParams(
					RecyclerView.LayoutParams.MATCH_PARENT,
					RecyclerView.LayoutParams.WRAP_CONTENT
				)
			}

			val titleView = AppCompatTextView(parent.context).apply {
				textSize = 12f
				setTextColor(ThemeUtils.primaryTextColor(context))
				setPadding(0, 12.dp, 0, 8.dp)
				layoutParams = LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
				)
			}

			// `context` here is the keyboard's own context through the inner class, while the
			// row's views use parent.context.
			val chipAdapter = ChipAdapter(context, ChipMode.FLEX_WRAP).apply {
				setOnItemClick { item ->
					itemClickListener?.invoke(item)
				}
			}

			val chipRecyclerView = RecyclerView(parent.context).apply {
				// Flex wrapping lets chips of different widths flow onto as many lines as they
				// need, unlike the fixed 3-column grids above.
				layoutManager = FlexboxLayoutManager(parent.context).apply {
					flexWrap = FlexWrap.WRAP
					flexDirection = FlexDirection.ROW
					justifyContent = JustifyContent.FLEX_START
				}
				isNestedScrollingEnabled = false
				overScrollMode = OVER_SCROLL_NEVER
				layoutParams = LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
				)
				adapter = chipAdapter
			}

			root.addView(titleView)
			root.addView(chipRecyclerView)

			return SectionViewHolder(root, titleView, chipAdapter)
		}

		override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
			holder.bind(getItem(position))
		}

		inner class SectionViewHolder(
			root: LinearLayout,
			private val titleView: AppCompatTextView,
			private val chipAdapter: ChipAdapter
		) : RecyclerView.ViewHolder(root) {

			/**
			 * The colour is recomputed on every bind, so a rebind triggered by onUsageExhausted
			 * picks up the current theme.
			 */
			fun bind(section: SectionItem) {
				val isDark = ThemeUtils.isDarkTheme(context)
				val color = context.getContextColor(if (isDark) R.color.white_80 else R.color.black_80)
				titleView.text = section.title
				titleView.setTextColor(color)
				chipAdapter.submitList(section.chips)
			}
		}
	}
}
