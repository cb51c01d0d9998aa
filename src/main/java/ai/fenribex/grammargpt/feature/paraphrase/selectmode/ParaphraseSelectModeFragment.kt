/*
 * Shows the paraphrase modes as a vertical list, lets the user pick one, and saves the pick on
 * confirm. The view model is shared with the parent fragment. setupView starts loading resources,
 * and the returned loading handle gates both the first list fill and the confirm button. Each item
 * click stores the picked title, updates tones and resubmits a list rebuilt around that title.
 */
package ai.fenribex.grammargpt.feature.paraphrase.selectmode

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.FragmentParaphraseSelectModeBinding

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ai.fenribex.grammargpt.feature.paraphrase.selectmode.adapter.ParaphraseSelectModeAdapter
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.BaseTransitionFragment
import unnamed.TextSpanStyle
import unnamed.gone
import unnamed.visible

class ParaphraseSelectModeFragment : BaseTransitionFragment<FragmentParaphraseSelectModeBinding>(
    FragmentParaphraseSelectModeBinding::class.java
) {

    /**
     * Scoped to the parent fragment, so the selection outlives this fragment and is visible to the
     * parent; requireParentFragment throws if there is no parent.
     */
    private val viewModel: ParaphraseSelectModeViewModel by viewModel(
        ownerProducer = { requireParentFragment() }
    )
    private val adapter: ParaphraseSelectModeAdapter by lazy { ParaphraseSelectModeAdapter() }

    override fun setupView(savedInstanceState: Bundle?) {
        val context = context ?: return
        val loading = viewModel.initResources(context)
        val binding = binding ?: return

        binding.toolbar.run {
            bindToolbar(this, R.string.select_mode, onBackClick = {}, onCloseClick = {})
            txtTitle.let {
                it.setTypeface(null, Typeface.BOLD)
                it.setTextColor(ContextCompat.getColor(context, R.color.color_daynight_black80))
            }
            imgBack.gone()
            imgClose.visible()
        }

        binding.btnConfirm.run {
            setOnClickListener {
                // Clicks before loading has finished are ignored, so saveMode never runs on
                // unloaded data and the screen stays open.
                if (!loading.isCompleted) return@setOnClickListener
                viewModel.saveMode(context)
                findNavController().popBackStack()
            }
            bindParams(TextSpanStyle(TextSpanStyle().apply {
                setTitle(SpannableString(resources.getString(ai.fenribex.grammargpt.R.string.confirm)))
                bold = true
                italic = false
                underlined = true
            }))
        }

        // The clicked title becomes the selection, and the list is rebuilt from it so the selected
        // row changes.
        adapter.onItemClick = { item ->
            viewModel.selectedParaphraseMode = item.title
            viewModel.updateTones(item)
            adapter.submitList(viewModel.getParaphraseSelectModeItems(item.title))
        }

        binding.rcvParaphraseChangeMode.adapter = adapter
        binding.rcvParaphraseChangeMode.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // The modes are read once the view model has loaded them.
        viewLifecycleOwner.lifecycleScope.launch {
            // Suspends until loading completes; the coroutine is tied to the view lifecycle, so it
            // is cancelled if the view is destroyed first.
            loading.join()
            val items = viewModel.getParaphraseSelectModeItems(null)
            adapter.submitList(items)
            val selectedItemIndex = items.indexOfFirst { it.selected }

            // The 200 ms delay gives the submitted list time to be laid out before scrolling to
            // the selected row.
            binding.rcvParaphraseChangeMode.postDelayed({
                binding.rcvParaphraseChangeMode.scrollToPosition(selectedItemIndex)
            }, 200)
        }
    }
}
