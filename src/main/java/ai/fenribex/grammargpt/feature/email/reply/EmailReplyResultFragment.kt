/*
 * Shows one email reply and regenerates it on request, using EmailReplyOptionsViewModel. The
 * navigation arguments fill the three text fields. Each reply option becomes an inflated row that
 * records the selection and either generates directly or opens the custom sheet. The custom
 * sheet's answer returns through a fragment result listener and is turned into a custom
 * generateReply call. Results come back on the view model's events flow: a success replaces the
 * reply text and its type label, and anything else shows a toast.
 */
package ai.fenribex.grammargpt.feature.email.reply

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.FragmentEmailReplyResultBinding
import ai.fenribex.grammargpt.domain.model.Result
import ai.fenribex.grammargpt.domain.model.email.EmailReplyType
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.common.model.UsageContext
import ai.fenribex.grammargpt.core.directstore.model.DirectStoreFrom
import ai.fenribex.grammargpt.core.tracking.PageScreen
import ai.fenribex.grammargpt.feature.directstore.DirectStoreLauncher
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import co.solvaza.library.views.base.CommonBaseFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.EmailReplyResult
import unnamed.ReplyDraft

/**
 * The reply screen: the received email, the sender's intent and the AI reply from the home screen.
 * Picking a reply kind generates another reply; Custom opens the instruction sheet, whose input
 * comes back under "request_custom_reply".
 */
class EmailReplyResultFragment :
    CommonBaseFragment<FragmentEmailReplyResultBinding>(FragmentEmailReplyResultBinding::class.java) {
    /**
     * The view model is obtained through Koin and holds the selected draft that the success branch
     * reads for the type label.
     */
    val replyViewModel: EmailReplyOptionsViewModel by viewModel()

    override fun setupView(savedInstanceState: Bundle?) {
        val binding = binding ?: return
        // The navigation arguments carry the original email, the sender's intent and the first AI
        // reply. The original email is passed to every generateReply call below.
        val args = EmailReplyResultFragmentArgs.fromBundle(requireArguments())
        binding.tvOriginalEmailContent.text = args.argOriginalEmail
        binding.tvSenderIntentContent.text = args.argSenderIntent
        binding.tvAIReplyContent.text = args.argAiReply
        binding.ivBack.setOnClickListener { findNavController().popBackStack() }
        // Reload regenerates from the original email only, without passing a reply option.
        binding.ivReload.setOnClickListener { replyViewModel.generateReply(emailContent = args.argOriginalEmail) }
        // The value 1 passed here identifies this screen's upgrade view; the custom sheet passes 0
        // for its own.
        binding.upgradeView.setOnClickListener(EmailReplyClickListener(this, 1))
        // Each option is inflated without being attached (false) and is then added to
        // llAlternatives explicitly, so the rows keep the order of replyOptions.
        EmailReplyResultViewModel.replyOptions.forEachIndexed { index, option ->
            val item = LayoutInflater.from(requireContext()).inflate(R.layout.item_reply_alternative, binding.llAlternatives, false)
            item.findViewById<TextView>(R.id.tvTitle).setText(option.labelRes)
            item.setOnClickListener {
                // The selection is recorded before any generation or navigation, so the label
                // shown on success is the one for the option tapped last.
                replyViewModel.updateSelection(ReplyDraft(selected = option), index)
                // A CUSTOM option only opens the instruction sheet; its reply is generated later,
                // when that sheet's result arrives.
                if (option.type == EmailReplyType.CUSTOM) {
                    findNavController().navigate(R.id.action_emailReplyResultFragment_to_emailReplyCustomFragment)
                } else {
                    replyViewModel.generateReply(option, emailContent = args.argOriginalEmail)
                }
            }
            binding.llAlternatives.addView(item)
        }
        // The key must match the string the custom sheet sets. The listener is tied to
        // viewLifecycleOwner, so results are delivered only while this fragment's view exists.
        parentFragmentManager.setFragmentResultListener("request_custom_reply", viewLifecycleOwner) { _, bundle ->
            replyViewModel.generateReply(
                EmailReplyResultViewModel.replyOptions.first { it.type == EmailReplyType.CUSTOM },
                instruction = bundle.getString("extra_input") ?: "",
                emailContent = args.argOriginalEmail,
                language = bundle.getString("extra_language"),
                tone = EmailToneOption.entries.firstOrNull { it.id == bundle.getString("extra_tone") },
                length = WritingLength.entries.firstOrNull { it.value == bundle.getString("extra_length") },
            )
        }
        // Events are collected for the view's lifetime. Any result other than Result.Success,
        // whatever its kind, ends in the same generic toast.
        viewLifecycleOwner.lifecycleScope.launch {
            replyViewModel.events.collect { result ->
                if (result is Result.Success<*>) {
                    // A success's value is cast to EmailReplyResult, so the view model must emit
                    // that type for successes on this flow.
                    binding.tvAIReplyContent.text = (result.value as EmailReplyResult).replyText
                    binding.tvReplyTypeLabel.setText(replyViewModel.state.value.draft.selected.labelRes)
                } else {
                    Toast.makeText(requireContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Both upgrade views call this helper, so the reply screen and the custom sheet open the same
     * store.
     */
    fun onUpgradeViewClick() = openEmailReplyUpgrade(requireContext())
}

/** The paywall that the email reply screens' upgrade views open. */
internal fun openEmailReplyUpgrade(context: Context) {
    // The store opens as an upgrade, in-app, and is tagged with the email reply page name.
    DirectStoreLauncher.launch(
        context = context,
        condition = DirectStoreFrom.UPGRADE,
        pageName = PageScreen.EMAIL_REPLY.value,
        usageContext = UsageContext.IN_APP,
    )
}
