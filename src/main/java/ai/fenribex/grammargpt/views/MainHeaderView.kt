/*
 * Builds a header bar by inflating its layout into itself and setting the title, icons and
 * right-hand text from a `type` XML attribute that is read once during construction. The init
 * block maps that attribute to a HeaderType and shows or hides child views for HOME, HISTORY,
 * SETTING or KEYBOARD. After construction, callers use the public methods to enable or disable the
 * history and right icons, hide the right icon, or switch the HISTORY header's right text between
 * select and done. That last switch relies on `type` having been set during init.
 */
package ai.fenribex.grammargpt.views

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutHeaderViewBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import unnamed.BackgroundDrawableFactory
import unnamed.gone
import unnamed.show
import unnamed.visible

class MainHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Assigned first thing in init, because every branch and public method reads child views
     * through it.
     */
    lateinit var binding: LayoutHeaderViewBinding
    /**
     * Set once in init from the attribute; updateSelectText compares against it to decide whether
     * to act.
     */
    lateinit var type: HeaderType
    /**
     * Exposes the history icon view to callers without handing out the whole binding.
     */
    val iconHistory get() = binding.icHistory

    init {
        // Passing true attaches the inflated layout as children of this FrameLayout, so no
        // separate addView call is needed.
        binding = LayoutHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)
        val attrsArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.MainHeaderView, 0, 0
        )
        // The finally block recycles the typed array even if reading the attribute or mapping it
        // to a HeaderType throws.
        try {
            // When the attribute is absent, HOME's value is the default, so a plain MainHeaderView
            // in XML becomes a home header.
            type = HeaderType.fromValue(
                attrsArray.getInt(
                    R.styleable.MainHeaderView_type, HeaderType.HOME.value
                )
            )
            when (type) {
                HeaderType.HOME -> {
                    binding.tvTitle.text = context.getString(R.string.home)
                    binding.icRight.show()
                    // Glide.with(view) ties the image load to the lifecycle of whatever hosts this
                    // view.
                    Glide.with(this@MainHeaderView).load(R.drawable.ic_upgrade)
                        .into(binding.icRight)
                    binding.icHistory.show()
                    binding.tvRight.gone()
                    binding.icLeft.apply {
                        visible(false)
                        setImageResource(R.drawable.ic_g)
                        setColorFilter(ContextCompat.getColor(context, R.color.color_button_green))
                    }
                }
                HeaderType.HISTORY -> {
                    binding.tvTitle.text = context.getString(R.string.history)
                    binding.icRight.gone()
                    binding.icLeft.apply {
                        visible()
                        setImageResource(R.drawable.ic_navigate_up)
                        setColorFilter(ContextCompat.getColor(context, R.color.color_daynight_black))
                    }
                    binding.tvRight.apply {
                        text = context.getString(R.string.select)
                        show()
                        // The rounded green background's corner radius comes from the space_16
                        // dimension, already in pixels, converted to the Float the factory takes.
                        background = BackgroundDrawableFactory.createRoundedBackground(
                            color = ContextCompat.getColor(context, R.color.color_button_green),
                            cornerRadius = context.resources.getDimensionPixelOffset(R.dimen.space_16).toFloat()
                        )
                    }
                    binding.icHistory.gone()
                }
                HeaderType.SETTING -> {
                    binding.tvTitle.text = context.getString(R.string.setting)
                    // SETTING and KEYBOARD differ only in their title; both hide the right icon,
                    // the right text and the history icon.
                    listOf(
                        binding.icRight,
                        binding.tvRight
                    ).forEach {
                        it.gone()
                    }
                    binding.icHistory.gone()
                }
                HeaderType.KEYBOARD -> {
                    binding.tvTitle.text = context.getString(R.string.keyboard)
                    listOf(
                        binding.icRight,
                        binding.tvRight
                    ).forEach {
                        it.gone()
                    }
                    binding.icHistory.gone()
                }
            }
        } finally {
            attrsArray.recycle()
        }
    }

    /**
     * Changes both enabled and clickable on the history and right icons only; the left icon and
     * right text are left as they are.
     */
    fun setControlsDisabled(isDisable: Boolean) {
        listOf(
            binding.icHistory,
            binding.icRight
        ).forEach {
            it.isEnabled = !isDisable
            it.isClickable = !isDisable
        }
    }

    fun hideRightIcon() {
        binding.icRight.visibility = View.GONE
    }

    fun updateSelectText(isSelectable: Boolean) {
        // Does nothing for other header types, since only HISTORY shows the select text.
        if (type != HeaderType.HISTORY) return
        binding.tvRight.text = when (isSelectable) {
            false -> context.getString(R.string.select)
            true -> context.getString(R.string.done)
        }
    }
}
