/*
 * A non-cancelable dialog that tells the user a character limit was reached. setupView reads the
 * limits and the premium flag from the arguments and then fills the views. Premium users get a
 * single message and an OK button, with tvUseCharacter hidden. Other users get a multi-line
 * message whose counts are styled through createTypefaceString, plus a tvUseCharacter button that
 * shows the limit. Every button reports to callback and then dismisses the dialog.
 */
package unnamed

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.DialogCharacterLimitBinding
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import co.solvaza.library.views.base.BaseDialogFragment

class CharacterLimitDialog() :
    BaseDialogFragment<DialogCharacterLimitBinding>(DialogCharacterLimitBinding::class.java) {
    private var limitChars: Int? = null
    private var premiumLimitChars: Int? = null
    private var isPremium: Boolean = false
    /**
     * Optional; when it is null, the buttons just dismiss without notifying anyone.
     */
    var callback: CacheHelper? = null

    override fun setupView(savedInstanceState: Bundle?) {
        val b = binding ?: return
        val ctx = b.root.context
        setCancelable(false)
        // A value already held in the field wins over the arguments. Bundle.getInt yields 0 for a
        // missing key, while null arguments leave the field null, which toString renders as the
        // text "null".
        limitChars = limitChars ?: arguments?.getInt("LIMIT_CHAR_KEY")
        premiumLimitChars =
            premiumLimitChars ?: arguments?.getInt("LIMIT_CHAR_PREMIUM_KEY")
        // Unlike the limits, the argument overrides the field whenever arguments exist, and a
        // missing key reads as false.
        isPremium = arguments?.getBoolean("IS_PREMIUM_KEY") ?: isPremium
        with(b) {
            if (isPremium) {
                tvHitLimitDesc.text =
                    getString(R.string.premium_limit_reached_desc, limitChars.toString())
                tvUseCharacter.visibility = View.GONE
                tvUpgrade.text = getString(R.string.ok)
            } else {
                tvHitLimitDesc.text = FontCache.combine(
                    SpannableString(getString(R.string.you_ve_hit_the)),
                    createTypefaceString(
                        FontCache.getTypeface(
                            ctx,
                            true
                        ),
                        ctx.getString(
                            R.string.count_character_limit,
                            limitChars.toString()
                        )
                    ),
                    SpannableString("\n"),
                    SpannableString(getString(R.string.upgrade_to_premium_for)),
                    createTypefaceString(
                        FontCache.getTypeface(
                            ctx,
                            true
                        ),
                        ctx.getString(
                            R.string.up_to_count_limit,
                            premiumLimitChars.toString()
                        )
                    ),
                    SpannableString("\n"),
                    SpannableString(getString(R.string.more_features)),
                )
                tvUpgrade.visibility = View.VISIBLE
                tvUseCharacter.text =
                    ctx.getString(R.string.use_limit_char, limitChars.toString())
            }
            // The close icon triggers upgradePremium, the same as tvUpgrade.
            icClose.setOnClickListener {
                callback?.upgradePremium()
                dismiss()
            }
            tvUseCharacter.setOnClickListener {
                callback?.useCharacters()
                dismiss()
            }
            tvUpgrade.setOnClickListener {
                callback?.upgradePremium()
                dismiss()
            }
        }
    }
}
