/*
 * Shows a non-cancelable dialog saying a character limit was reached, in one of two forms: a
 * premium variant with a single OK button, or a free variant that spells out the free and premium
 * limits and offers an upgrade. The limits and the premium flag arrive either through newInstance
 * arguments or through setLimitData before the dialog is shown, and setupView merges the two
 * sources. The upgrade callback goes through a listener set with setListener and fires only in the
 * free variant.
 */
package ai.fenribex.grammargpt.feature.home.adapters

import ai.fenribex.grammargpt.databinding.DialogCharacterLimitBinding
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import co.solvaza.library.views.base.CommonBaseDialogFragment
import unnamed.CharacterLimitListener
import unnamed.FontProvider
import unnamed.SpanHelper

class CharacterLimitDialogFragment : CommonBaseDialogFragment<DialogCharacterLimitBinding>(
    DialogCharacterLimitBinding::class.java,
) {
    /**
     * Null until setLimitData runs or setupView fills it from arguments; it is read only inside
     * setupView.
     */
    private var limitChar: Int? = null
    private var limitPremiumChar: Int? = null
    private var isPremium = false
    private var listener: CharacterLimitListener? = null

    companion object {
        private const val LIMIT_CHAR_KEY = "LIMIT_CHAR_KEY"
        private const val LIMIT_CHAR_PREMIUM_KEY = "LIMIT_CHAR_PREMIUM_KEY"
        private const val IS_PREMIUM_KEY = "IS_PREMIUM_KEY"

        fun newInstance(
            limitChar: Int,
            limitPremiumChar: Int,
            isPremium: Boolean,
        ) = CharacterLimitDialogFragment().apply {
            arguments =
                Bundle().apply {
                    putInt(LIMIT_CHAR_KEY, limitChar)
                    putInt(LIMIT_CHAR_PREMIUM_KEY, limitPremiumChar)
                    putBoolean(IS_PREMIUM_KEY, isPremium)
                }
        }
    }

    /**
     * Sets the values directly instead of through arguments; it must be called before setupView
     * runs, because the values are only read there.
     */
    fun setLimitData(
        limit: Int,
        premium: Int,
        isPremium: Boolean = false,
    ) {
        limitChar = limit
        limitPremiumChar = premium
        this.isPremium = isPremium
    }

    fun setListener(l: CharacterLimitListener) {
        listener = l
    }

    override fun setupView(savedInstanceState: Bundle?) {
        viewbinding?.run {
            val ctx = root.context

            // Back presses and outside taps no longer close the dialog, so only the three click
            // handlers below dismiss it.
            isCancelable = false
            // A value set by setLimitData wins over the argument; when arguments exist but lack
            // the key, Bundle.getInt yields 0.
            limitChar = (limitChar ?: arguments?.getInt(LIMIT_CHAR_KEY))
            limitPremiumChar = (
                limitPremiumChar
                    ?: arguments?.getInt(LIMIT_CHAR_PREMIUM_KEY)
            )
            // The order is reversed here: an argument, when arguments exist, overrides the flag
            // passed to setLimitData, and a missing key reads as false.
            isPremium = (arguments?.getBoolean(IS_PREMIUM_KEY) ?: isPremium)

            if (isPremium) {
                tvHitLimitDesc.text =
                    getString(
                        ai.fenribex.grammargpt.R.string.premium_limit_reached_desc,
                        limitChar.toString(),
                    )
                tvUseCharacter.visibility = View.GONE
                tvUpgrade.text = getString(ai.fenribex.grammargpt.R.string.ok)
            } else {
                // Built from styled pieces. For newInstance(500, 5000, false), 500 is formatted
                // into count_character_limit and 5000 into up_to_count_limit, each drawn with the
                // theme font style, with line breaks before the upgrade line and before the
                // features line.
                tvHitLimitDesc.text =
                    FontProvider.concat(
                        withThemeFont = true,
                        SpannableString(getString(ai.fenribex.grammargpt.R.string.you_ve_hit_the)),
                        SpanHelper.styled(
                            ctx.getString(
                                ai.fenribex.grammargpt.R.string.count_character_limit,
                                limitChar.toString(),
                            ),
                            FontProvider.styleFor(ctx, withThemeFont = true),
                        ),
                        SpannableString("\n"),
                        SpannableString(getString(ai.fenribex.grammargpt.R.string.upgrade_to_premium_for)),
                        SpanHelper.styled(
                            ctx.getString(
                                ai.fenribex.grammargpt.R.string.up_to_count_limit,
                                limitPremiumChar.toString(),
                            ),
                            FontProvider.styleFor(ctx, withThemeFont = true),
                        ),
                        SpannableString("\n"),
                        SpannableString(getString(ai.fenribex.grammargpt.R.string.more_features)),
                    )

                tvUpgrade.visibility = View.VISIBLE
                tvUseCharacter.text =
                    ctx.getString(
                        ai.fenribex.grammargpt.R.string.use_limit_char,
                        limitChar.toString(),
                    )
            }

            icClose.setOnClickListener { dismiss() }
            tvUseCharacter.setOnClickListener { dismiss() }
            // In the premium variant this button reads OK, so it only closes the dialog.
            tvUpgrade.setOnClickListener {
                if (!isPremium) {
                    listener?.onUpgradeClick()
                }
                dismiss()
            }
        }
    }
}
