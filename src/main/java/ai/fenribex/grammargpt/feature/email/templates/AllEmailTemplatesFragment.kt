/*
 * Lists email templates for the category chosen by the worker and student tabs, which both go
 * through the view model. Each uiState emission pushes the templates into the adapter and marks
 * the tab for the current category as selected. Tapping a template returns its id and category in
 * one string through the fragment result API, then pops this screen.
 */
package ai.fenribex.grammargpt.feature.email.templates

import ai.fenribex.grammargpt.databinding.AllEmailTemplatesFragmentBinding
import ai.fenribex.grammargpt.domain.model.email.EmailTemplateCategory
import ai.fenribex.grammargpt.feature.email.templates.adapter.AllEmailTemplatesAdapter
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import co.solvaza.library.views.base.CommonBaseFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * All email templates of one category (worker or student tab). Tapping one hands
 * "<templateId>:<category>" back to the home screen under "key_request_email_template" and closes.
 */
class AllEmailTemplatesFragment :
    CommonBaseFragment<AllEmailTemplatesFragmentBinding>(AllEmailTemplatesFragmentBinding::class.java) {
    /**
     * The view model is obtained through Koin and owns the selected category and the template list
     * derived from it.
     */
    private val viewModel: AllEmailTemplatesViewModel by viewModel()

    override fun setupView(savedInstanceState: Bundle?) {
        val binding = binding ?: return
        // The result combines the template id and the category enum name into one string. For
        // example, id 42 in WORKER becomes "42:WORKER", and the receiver has to split it on the
        // colon.
        val adapter = AllEmailTemplatesAdapter { template ->
            setFragmentResult(
                "key_request_email_template",
                bundleOf("key_result_template_id" to "${template.templateId}:${template.category.name}"),
            )
            // The back stack is popped only after the result is set, so the home screen receives
            // it as soon as it is shown again.
            findNavController().popBackStack()
        }
        binding.rvEmailTemplates.adapter = adapter
        binding.ivClose.setOnClickListener { findNavController().popBackStack() }
        // The tabs only change the category in the view model. The list and the tab highlighting
        // update when the resulting state is emitted.
        binding.llWorkerTab.setOnClickListener { viewModel.selectCategory(EmailTemplateCategory.WORKER) }
        binding.llStudentTab.setOnClickListener { viewModel.selectCategory(EmailTemplateCategory.STUDENT) }
        viewLifecycleOwner.lifecycleScope.launch {
            // submitList hands the new list to the adapter, and exactly one tab is marked
            // selected, matching the state's category.
            viewModel.uiState.collect { state ->
                adapter.submitList(state.templates)
                binding.llWorkerTab.isSelected = state.category == EmailTemplateCategory.WORKER
                binding.llStudentTab.isSelected = state.category == EmailTemplateCategory.STUDENT
            }
        }
    }
}
