/*
 * A keyboard panel shows six action cards and passes each tap to a single MenuActionListener set
 * from outside. When the daily free usage runs out, it restyles the cards with a shared corner
 * radius and colors that depend on the light or dark theme. During measurement it picks a compact
 * or full arrangement from the measured height. It caches that choice, so card orientations, icon
 * sizes and secondary labels are rewritten only when the mode flips, and then it measures again.
 */
package ai.fenribex.grammargpt.keyboard.ui.menu

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.bases.DailyFreeUsageKeyboard
import ai.fenribex.grammargpt.databinding.LayoutKeyboardMainMenuV2Binding
import ai.fenribex.grammargpt.ext.applyCornerRadius
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import unnamed.MenuActionListener
import unnamed.Ph0
import unnamed.ThemeUtils

class MainMenuKeyboard(
    context: Context,
    attrs: AttributeSet?
) : DailyFreeUsageKeyboard<LayoutKeyboardMainMenuV2Binding>(context, attrs), Ph0 {

    private var listener: MenuActionListener? = null
    /**
     * This is null until the first measure with a positive height, so that pass always applies a
     * layout. After that it holds the last mode that was applied.
     */
    private var compactState: Boolean? = null

    override fun createBinding(): LayoutKeyboardMainMenuV2Binding {
        return LayoutKeyboardMainMenuV2Binding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Taps made before setListener is called are dropped, because each handler reads the listener
     * at click time through a safe call.
     */
    override fun prepareLayout() {
        binding?.apply {
            cardFixGrammar.setOnClickListener { listener?.onFixGrammar() }
            cardParaphrase.setOnClickListener { listener?.onParaphrase() }
            cardComposeEmail.setOnClickListener { listener?.onComposeEmail() }
            cardShorter.setOnClickListener { listener?.onShorter() }
            cardLonger.setOnClickListener { listener?.onLonger() }
            cardHumanize.setOnClickListener { listener?.onHumanize() }
        }
    }

    override fun onPremiumGranted() {}

    /**
     * Each color is picked from a light/dark pair using ThemeUtils.isDarkTheme. The grammar and
     * paraphrase entries keep their accent colors, while the other labels get the muted pair.
     */
    override fun onUsageExhausted() {
        binding?.apply {
            val cardRadius = ThemeUtils.getCornerRadius(context)
            val isDark = ThemeUtils.isDarkTheme(context)
            val lockedBg = ContextCompat.getColor(context, if (isDark) R.color.white_30 else R.color.black_30)
            val lockedText = ContextCompat.getColor(context, if (isDark) R.color.white_80 else R.color.black_80)
            val grammarAccent = ContextCompat.getColor(context, if (isDark) R.color.mint_green else R.color.dark_green)
            val paraphraseAccent = ContextCompat.getColor(context, if (isDark) R.color.light_cyan else R.color.navy_blue)

            cardFixGrammar.applyCornerRadius(cardRadius)
            cardParaphrase.applyCornerRadius(cardRadius)
            cardLonger.applyCornerRadius(cardRadius)
            cardShorter.applyCornerRadius(cardRadius)
            cardHumanize.applyCornerRadius(cardRadius)
            cardComposeEmail.applyCornerRadius(cardRadius)

            tvMakeItShorter.setTextColor(lockedBg)
            tvMakeItLonger.setTextColor(lockedBg)
            tvMakeItHumanize.setTextColor(lockedBg)
            tvShorter.setTextColor(lockedText)
            tvLonger.setTextColor(lockedText)
            tvHumanize.setTextColor(lockedText)
            tvEmail.setTextColor(lockedText)
            ivEmail.setColorFilter(ContextCompat.getColor(context, if (isDark) R.color.white else R.color.black))
            ivGrammar.setColorFilter(grammarAccent)
            tvGrammar.setTextColor(grammarAccent)
            ivParaphrase.setColorFilter(paraphraseAccent)
            tvParaphrase.setTextColor(paraphraseAccent)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val h = measuredHeight
        // Passes that have no real height yet are skipped, which leaves compactState null.
        if (h <= 0) return
        val density = resources.displayMetrics.density
        // Switch to the compact layout when the measured height is below 190dp.
        val compact = h < 190f * density
        // Returning here avoids rewriting layout params on every pass when the mode has not
        // changed.
        if (compact == compactState) return
        compactState = compact
        applyCompactLayout(compact, density)
        // The orientation and icon changes only take effect in a new measure, so the view is
        // measured again with the same specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setListener(listener: MenuActionListener) {
        this.listener = listener
    }

    /**
     * Example at density 2.0: compact mode gives 32px icons, a 40px email icon and an 8px gap,
     * while full mode gives 40px and 56px icons. Nothing happens if the binding has not been
     * created yet.
     */
    fun applyCompactLayout(compact: Boolean, density: Float) {
        val binding = binding ?: return
        val orientation = if (compact) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        binding.cardFixGrammar.orientation = orientation
        binding.cardParaphrase.orientation = orientation
        binding.cardComposeEmail.orientation = orientation

        val iconPx = ((if (compact) 16f else 20f) * density).toInt()
        val emailIconPx = ((if (compact) 20f else 28f) * density).toInt()
        val gapPx = (4f * density).toInt()
        applyIconLayout(binding.ivGrammar, iconPx, compact, gapPx)
        applyIconLayout(binding.ivParaphrase, iconPx, compact, gapPx)
        applyIconLayout(binding.ivEmail, emailIconPx, compact, gapPx)

        val secondaryVisibility = if (compact) View.GONE else View.VISIBLE
        binding.tvMakeItShorter.visibility = secondaryVisibility
        binding.tvMakeItLonger.visibility = secondaryVisibility
        binding.tvMakeItHumanize.visibility = secondaryVisibility
    }

    /**
     * The icon must sit in a LinearLayout, or the cast throws. Compact mode puts the gap after the
     * icon for a horizontal row, and full mode puts it below for a vertical stack. Reassigning
     * layoutParams makes the change apply.
     */
    fun applyIconLayout(icon: View, sizePx: Int, compact: Boolean, gapPx: Int) {
        val lp = icon.layoutParams as LinearLayout.LayoutParams
        lp.width = sizePx
        lp.height = sizePx
        lp.topMargin = 0
        lp.marginStart = 0
        if (compact) {
            lp.bottomMargin = 0
            lp.marginEnd = gapPx
        } else {
            lp.marginEnd = 0
            lp.bottomMargin = gapPx
        }
        icon.layoutParams = lp
    }

    companion object
}
