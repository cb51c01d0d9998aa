/*
 * Routes a view click to one of several handlers, chosen by an integer action code, and casts the
 * stored receiver and argument to the types that code expects. onClick forwards to dispatch. Most
 * branches invoke a callback held by a view holder, adapter or sheet, passing the clicked item.
 * Code 1 saves the paraphrase mode and tone, then pops the fragment, and code 5 toggles a tip
 * panel.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.common.ext.popBackStack
import ai.fenribex.grammargpt.core.common.model.TranslateLanguage
import ai.fenribex.grammargpt.core.preference.SharedPreferenceKey
import ai.fenribex.grammargpt.core.textrecognition.TextRecognitionActivity
import ai.fenribex.grammargpt.core.ui.dialog.WhatsNewBottomSheet
import ai.fenribex.grammargpt.databinding.ActivityTextRecognitionBinding
import ai.fenribex.grammargpt.databinding.ViewWritingHorizontalOptionSelectBinding
import ai.fenribex.grammargpt.domain.model.email.EmailToneOption
import ai.fenribex.grammargpt.feature.home.view.WritingHorizontalOptionSelectView
import ai.fenribex.grammargpt.feature.paraphrase.helper.ParaphraseMode
import ai.fenribex.grammargpt.feature.paraphrase.selectmode.ParaphraseSelectModeFragment
import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.Gson
import android.view.View

/**
 * The receiver and argument are stored untyped, so a wrong pairing with the action code fails with
 * a ClassCastException only on click.
 */
class ClickDispatcher2(val action: Int, val receiver: Any?, val argument: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        dispatch(action, receiver, argument)
    }

    private fun dispatch(action: Int, receiver: Any?, argument: Any?) {
        when(action){
            0 -> (receiver as DispatchLambda3).invoke(argument as ParaphraseOptions)
            1 -> saveParaphraseSelection(receiver as ParaphraseSelectModeFragment, argument as Context)
            2 -> (receiver as ParaphraseModeViewHolder).onModeClick?.invoke(argument as ParaphraseModeItem)
            3 -> (receiver as ParaphraseToneViewHolder).onToneClick?.invoke(argument as ToneOption)
            4 -> {
                // The text is read at click time, so the callback gets whatever the view shows
                // then.
                val text = (argument as AppCompatTextView).text.toString()
                (receiver as (String) -> Unit).invoke(text)
            }
            5 -> {
                val binding = receiver as ActivityTextRecognitionBinding
                val tipDescription: View = binding.tvTipDescription
                val activity: Context = argument as TextRecognitionActivity
                // The description's visibility is the toggle state: if it is visible, the scan
                // title and info icon are restored, and if it is hidden, tips and a back icon are
                // shown.
                if (tipDescription.visibility == View.VISIBLE) {
                    tipDescription.visibility = View.GONE
                    binding.tvTitle.text = activity.getString(R.string.scan_text)
                    binding.ivTip.setImageResource(R.drawable.ic_information)
                } else {
                    tipDescription.visibility = View.VISIBLE
                    binding.tvTitle.text = activity.getString(R.string.tips)
                    binding.ivTip.setImageResource(R.drawable.ic_tips_back)
                }
            }
            6 -> {
                val adapter = receiver as MultiTypeOptionAdapter
                val option = argument as EmailToneOption
                adapter.onEmailToneClick.invoke(option)
            }
            7 -> (receiver as TranslateLanguageAdapter).onLanguageClick.invoke(argument as TranslateLanguage)
            8 -> {
                val sheet = receiver as WhatsNewBottomSheet
                sheet.onItemClick?.invoke(argument as WhatsNewPopup)
                // The sheet is dismissed even when no item callback is set.
                sheet.dismissSheet()
            }
            9 -> {
                (receiver as ViewWritingHorizontalOptionSelectBinding).tvOption.text.toString()
                (argument as WritingHorizontalOptionSelectView).endpoint?.ordinal
            }
            10 -> (receiver as WritingModificationOptionViewHolder).onOptionClick?.invoke(argument as WritingOptionItem)
            11 -> (receiver as WritingToneViewHolder).onItemClick?.invoke(argument as WritingToneLengthItem)
            else -> (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.f).a_3.a(argument as String)
        }
    }

    private fun saveParaphraseSelection(
        fragment: ParaphraseSelectModeFragment,
        context: Context
    ) {
        val mode = fragment.viewModel.resolveMode()
        val viewModel = fragment.viewModel
        val currentMode = viewModel.resolveMode()
        // Picks the selected tone of the item whose mode matches the current mode, ignoring case,
        // or null if no item matches.
        var tone = (viewModel.items.firstOrNull { it.mode.equals(currentMode, true) })?.tones?.first { it.isSelected }?.tone
        if (tone == null){
            // Falls back by position, so a mode at the third array entry gives index 2 and selects
            // the ParaphraseMode with that index. No match gives STANDARD.
            val index = context.resources.getStringArray(R.array.paraphrase_select_mode)
                .indexOfFirst { it.equals(currentMode, ignoreCase = true) }
            val enum = if (index != -1) ParaphraseMode.values().firstOrNull { it.index == index } ?: ParaphraseMode.STANDARD
            else ParaphraseMode.STANDARD
            tone = viewModel.itemMap[enum].orEmpty()
        }

        // The mode is stored first, so it persists even if the tone write fails.
        PreferenceStore.getManager()
            .putPreference(SharedPreferenceKey.STRING_PARAPHRASE_MODE, mode)

        // Any exception while serializing or storing the mode-to-tone JSON map is caught and
        // discarded.
        runCatching {
            val chooseTone = mapOf(mode to tone)
            PreferenceStore.getManager()
                .putPreference(SharedPreferenceKey.MAP_PARAPHRASE_TONE, Gson().toJson(chooseTone))
        }

        // The fragment is left whether or not the tone was saved.
        fragment.popBackStack()
    }
}
