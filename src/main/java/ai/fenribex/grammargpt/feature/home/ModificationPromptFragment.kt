/*
 * Shows a screen where the user picks one option from a tone list and confirms it. setupView reads
 * the endpoint and a default tone from the arguments, then builds the toolbar, the wrapping option
 * list and the confirm button from those two fields. Tapping an option overwrites defaultTone.
 * Confirm hands defaultTone back through the parent fragment manager only for the email endpoint,
 * then pops the screen.
 */
package ai.fenribex.grammargpt.feature.home

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.FragmentModificationPromptBinding

import ai.fenribex.grammargpt.core.common.ext.navigateBack
import ai.fenribex.grammargpt.feature.expandshorten.adapter.ModificationOptionToneAdapter

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.ConcatAdapter

import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap

import unnamed.BaseTransitionFragment
import unnamed.DecorationWrapper
import unnamed.FontCache
import unnamed.RemoteConfigs
import unnamed.TextSpanStyle
import unnamed.applyTypeface

/**
 * Screen for picking a modification option (such as a writing tone) for the selected endpoint.
 */
class ModificationPromptFragment :
    BaseTransitionFragment<FragmentModificationPromptBinding>(
        FragmentModificationPromptBinding::class.java,
    ) {
    /**
     * Held so the ConcatAdapter below is built from the same instance that received the tone list.
     */
    private var adapter: ModificationOptionToneAdapter? = null
    /**
     * Stays rephrase when no key argument is given; a key that matches no entry becomes grammar
     * instead.
     */
    var selectedEndpoint: Endpoint = Endpoint.REPHRASE
    /**
     * Set from the argument and then replaced by each tapped option. It stays null when neither
     * happens.
     */
    var defaultTone: String? = null

    override fun setupView(savedInstanceState: Bundle?) {
        // Parse arguments
        arguments?.let { args ->
            val featureKey = args.getString("key_home_selected_feature")
            if (featureKey != null) {
                // An empty key ends argument parsing early, so the endpoint stays rephrase and any
                // default tone argument is ignored.
                if (featureKey.isEmpty()) return@let
                selectedEndpoint = Endpoint.entries.firstOrNull { it.key == featureKey } ?: Endpoint.GRAMMAR
            }
            // An empty tone string is treated as absent, leaving defaultTone null.
            args.getString("key_default_tone")?.takeIf { tone -> tone.isNotEmpty() }?.let { tone ->
                defaultTone =
                    tone
            }
        }

        binding?.let { binding ->
            context?.let {
                // With no context the toolbar is skipped, but the list and buttons are still set
                // up.
                setupToolbar(binding, selectedEndpoint)
            }
            setupRecyclerView(binding, selectedEndpoint)
            setupButtons(binding)
        }
    }

    private fun setupToolbar(binding: FragmentModificationPromptBinding, selectedEndpoint: Endpoint) {
        val context = context ?: return

        val toolbar = binding.toolbar
        // Rephrase gets the tone prompt, expand and shorten share one title, and every other
        // endpoint gets the generic options title.
        val title = when (selectedEndpoint) {
            Endpoint.REPHRASE -> R.string.choose_a_writing_tone_or_none
            Endpoint.EXPAND, Endpoint.SHORTEN -> R.string.expand_shorten
            else -> R.string.options
        }.let { resId -> context.getString(resId) }.let { title ->
            SpannableString(title).apply {
                // Cached font, falls back to the default typeface when the asset can't be loaded
                val typeface = FontCache.regularTypeface ?: try {
                    // A successful load is stored in FontCache for later use. A failed load falls
                    // back to the default typeface and stores nothing, so the next setup tries
                    // again.
                    Typeface.createFromAsset(context.assets, "fonts/NotoSansDisplay-Regular.ttf").also {
                        FontCache.regularTypeface = it
                    }
                } catch (e: Exception) {
                    Typeface.DEFAULT
                }
                applyTypeface(this, typeface)
            }
        }
        // Back and close both pop this screen, though only close is shown.
        bindToolbar(
            toolbar,
            -1,
            title,
            onBackClick = { navigateBack() },
            onCloseClick = { navigateBack() },
        )
        toolbar.txtTitle.apply {
            // Applied after bindToolbar so the title ends up in normal style with the muted color.
            setTypeface(null, Typeface.NORMAL)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_daynight_black60,
                ),
            )
        }

        toolbar.imgBack.visibility = View.GONE
        toolbar.imgClose.visibility = View.VISIBLE
    }

    private fun setupRecyclerView(
        binding: FragmentModificationPromptBinding,
        selectedEndpoint: Endpoint,
    ) {
        // Setup RecyclerView with FlexboxLayoutManager
        binding.rcvModificationOption.apply {
            // The spacing decoration is added only when none exists, so running setup again
            // doesn't stack padding. Without a context the padding is 0.
            if (itemDecorationCount == 0) {
                val padding = context?.resources?.getDimension(R.dimen.space_8)?.toInt() ?: 0
                addItemDecoration(DecorationWrapper { _, rect -> (rect as Rect).right = padding; rect.top = padding })
            }

            layoutManager =
                FlexboxLayoutManager(context).apply {
                    flexWrap = FlexWrap.WRAP
                    flexDirection = FlexDirection.ROW
                    // Expand and shorten use a different justify setting from every other
                    // endpoint.
                    justifyContent = (
                        when (selectedEndpoint) {
                            Endpoint.EXPAND, Endpoint.SHORTEN -> 3
                            else -> 0
                        }
                    )
                }

            // The options come from the remote email tone list whatever the endpoint.
            val tones = RemoteConfigs.getEmailComposerToneList()
            // The preselection is the default tone, else the first remote tone, else an empty
            // string. It doesn't write defaultTone.
            val initialTone = defaultTone ?: RemoteConfigs.getEmailComposerToneList().firstOrNull().orEmpty()

            // The tapped tone becomes the one Confirm hands back.
            val usageAdapter =
                ModificationOptionToneAdapter(initialTone) { tone -> defaultTone = tone }
            this@ModificationPromptFragment.adapter = usageAdapter
            usageAdapter.submitList(tones)

            val adapters = listOf(this@ModificationPromptFragment.adapter)
            setAdapter(ConcatAdapter(*adapters.filterNotNull().toTypedArray()))
        }
    }

    private fun setupButtons(binding: FragmentModificationPromptBinding) {
        // Setup button click handlers
        binding.btnConfirm.apply {
            setOnClickListener {
                // Only the email tone is handed back to the screen below; every endpoint pops back.
                if (selectedEndpoint == Endpoint.EMAIL) {
                    // Confirming without a tap and without a default tone argument sends null, not
                    // the preselected first tone.
                    parentFragmentManager.setFragmentResult("modify_email_tone_request", bundleOf("modify_email_tone_result" to defaultTone))
                }
                navigateBack()
            }
            // The confirm label is styled italic and underlined, not bold.
            bindParams(TextSpanStyle(TextSpanStyle().apply {
                setTitle(SpannableString(resources.getString(R.string.confirm)))
                italic = true
                bold = false
                underlined = true
            }))
        }
    }
}
