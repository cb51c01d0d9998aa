package ai.fenribex.grammargpt.feature.writingmodification.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.CustomMimicsStyleViewBinding
import ai.fenribex.grammargpt.databinding.LayoutCustomMimicStyleInputBinding
import ai.fenribex.grammargpt.databinding.LayoutCustomMimicStyleSelectBinding

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import unnamed.DispatchingTextWatcher
import unnamed.FocusChangeDispatcher
import unnamed.FontCache
import unnamed.MimicStyleClickListener
import unnamed.MimicStyleListener
import unnamed.MiscUtils3
import unnamed.UserPreferences
import unnamed.getColorCompat
import unnamed.getDrawable
import unnamed.gone
import unnamed.setMaxLength
import unnamed.visible

class CustomMimicStyleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val initialValue = 0
    }

    private val viewBinding: CustomMimicsStyleViewBinding

    private var selectBinding: LayoutCustomMimicStyleSelectBinding? = null
    private var inputBinding: LayoutCustomMimicStyleInputBinding? = null

    /**
     * The typed text wins only when non-empty; otherwise, or before the input section exists, the
     * saved style is used, trimmed. Typed text is not trimmed, so whitespace-only input counts as
     * a style.
     */
    private val currentMimicStyle: String
        get() = inputBinding?.b?.text?.toString().orEmpty().ifEmpty {
            UserPreferences.readMimicStyle().trim()
        }

    private var state: MimicStyleViewViewState = MimicStyleViewViewState.NOT_SELECTED
    var listener: MimicStyleListener? = null

    private val maxLength = 500

    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.custom_mimics_style_view, this)
        viewBinding = CustomMimicsStyleViewBinding.bind(this)

        // Applies the unselected look before any listener is attached. The optional sections are
        // not inflated yet, so only the button styling changes.
        updateSelectedState(false)
        viewBinding.g.isVisible = UserPreferences.isNewFlagMimicStyle()
        viewBinding.b.setOnClickListener(
            MimicStyleClickListener(
                this, 2
            )
        )
        viewBinding.e.setOnClickListener(
            MimicStyleClickListener(
                this, 3
            )
        )
    }

    fun showStyleEditor() {
        viewBinding.b.gone()
        getSelectBinding()?.root?.let {
            it.visible()
        }
        getInputBinding()?.root?.let {
            it.visible()
        }
    }

    fun updateSelectedState(newValue: Boolean) {
        // Once in configuration, a repeat selection skips the saved-style check.
        if (newValue && state == MimicStyleViewViewState.MIMIC_CONFIGURATION) {
            showStyleEditor()
        } else if (newValue) {
            val existedValue = currentMimicStyle
            // With no style to show, selecting opens the editor instead of finishing. The state
            // moves to MIMIC_CONFIGURATION so the next selection only re-shows the editor.
            if (existedValue.isEmpty()) {
                showStyleEditor()
                state = MimicStyleViewViewState.MIMIC_CONFIGURATION
            } else {
                viewBinding.b.visible()
                viewBinding.b.background =
                    getDrawable(viewBinding.b.context, R.drawable.bg_button_green_radius_16)
                viewBinding.e.setColorFilter(getColorCompat(context, R.color.white))
                viewBinding.f.setTextColor(getColorCompat(viewBinding.f.context, R.color.white))
                // Load the font from assets once and reuse the cached instance
                viewBinding.f.typeface = FontCache.boldTypeface ?: try {
                    Typeface.createFromAsset(
                        viewBinding.f.context.assets, "fonts/NotoSansDisplay-Bold.ttf"
                    ).also { FontCache.boldTypeface = it }
                } catch (e: Exception) {
                    Typeface.DEFAULT
                }
                viewBinding.g.gone()
                selectBinding?.root?.let {
                    it.gone()
                }
                inputBinding?.root?.let {
                    it.gone()
                }
                state = MimicStyleViewViewState.DONE
            }
        } else {
            viewBinding.b.visible()
            viewBinding.b.background =
                getDrawable(viewBinding.b.context, R.drawable.bg_button_primary_radius_16_border)

            viewBinding.e.setColorFilter(getColorCompat(context, R.color.color_daynight_black))

            viewBinding.f.setTextColor(
                getColorCompat(viewBinding.f.context, R.color.color_daynight_black60)
            )
            // Load the font from assets once and reuse the cached instance
            viewBinding.f.typeface = FontCache.regularTypeface ?: try {
                Typeface.createFromAsset(
                    viewBinding.f.context.assets, "fonts/NotoSansDisplay-Regular.ttf"
                ).also { FontCache.regularTypeface = it }
            } catch (e: Exception) {
                Typeface.DEFAULT
            }
            // The new-flag badge shows only while unselected. A finished selection always hides
            // it.
            if (UserPreferences.isNewFlagMimicStyle()) {
                viewBinding.g.visible()
            } else {
                viewBinding.g.gone()
            }
            selectBinding?.root?.let {
                it.gone()
            }
            inputBinding?.root?.let {
                it.gone()
            }
            state = MimicStyleViewViewState.NOT_SELECTED
        }
    }

    /**
     * Inflates once, on first use, and caches the binding so the click listener is attached only
     * once.
     */
    private fun getSelectBinding(): LayoutCustomMimicStyleSelectBinding? {
        if (selectBinding == null) {
            val inflate = viewBinding.i.inflate()
            selectBinding = LayoutCustomMimicStyleSelectBinding.bind(inflate).also {
                it.b.setOnClickListener(
                    MimicStyleClickListener(
                        this, 0
                    )
                )
            }
        }

        return selectBinding
    }

    private fun getInputBinding(): LayoutCustomMimicStyleInputBinding? {
        if (inputBinding == null) {
            val inflate = viewBinding.h.inflate()
            inputBinding = LayoutCustomMimicStyleInputBinding.bind(inflate).also {
                it.c.setOnClickListener(
                    MimicStyleClickListener(
                        this, 1
                    )
                )
            }
            // Input max length 500
            inputBinding?.b?.let { it.setMaxLength(maxLength) }

            inputBinding?.b?.let {
                // The input is already bound, but its text is read first and only replaced by the
                // saved style when empty.
                it.setText(currentMimicStyle)
                setPlaceholderVisible(it.text.isNullOrEmpty())
                it.onFocusChangeListener = FocusChangeDispatcher(0, this, it)
                // The watcher is added after the initial setText, so filling the saved style does
                // not trigger it. That is why placeholder visibility is set by hand above.
                it.addTextChangedListener(
                    DispatchingTextWatcher(
                        this, 2
                    )
                )
            }
        }
        return inputBinding
    }

    /**
     * Does nothing until the input section has been inflated. Placeholder and the clear/counter
     * views are always shown opposite each other.
     */
    fun setPlaceholderVisible(visible: Boolean) {
        inputBinding?.let { binding ->
            val placeHolder = binding.e
            val mimicStyleCount = binding.f
            val clear = binding.c

            if (visible) {
                MiscUtils3.hideViews(
                    listOf(
                        clear, mimicStyleCount
                    )
                )
                placeHolder.visible()
            } else {
                MiscUtils3.showViews(
                    listOf(
                        clear, mimicStyleCount
                    )
                )
                placeHolder.gone()
            }
        }
    }
}
