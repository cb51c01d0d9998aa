/*
 * A FrameLayout that shows one settings row: it inflates its own layout as a child and binds it,
 * and setSettingItem later fills in the title, the optional icon, the row background and the tap
 * action from a SettingItem. Every constructor sets binding, so setSettingItem can be called as
 * soon as the view exists.
 */
package ai.fenribex.grammargpt.feature.setting.view

import ai.fenribex.grammargpt.R
import ai.fenribex.grammargpt.databinding.LayoutSettingItemV2Binding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import unnamed.SettingItem

class SettingItemViewV2 : FrameLayout {

    lateinit var binding: LayoutSettingItemV2Binding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // The layout is inflated with attachToRoot false and then added by hand, so the binding is
        // bound to the inflated root itself.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_setting_item_v2, this, false)
        addView(view)
        binding = LayoutSettingItemV2Binding.bind(view)
    }

    fun setSettingItem(item: SettingItem) {
        binding.tvTitle.setText(item.text)
        // An icon of -1 means no icon, and the image is taken out of the layout instead of being
        // left blank.
        if (item.icon == -1) {
            binding.icSetting.visibility = View.GONE
        } else {
            binding.icSetting.visibility = View.VISIBLE
            binding.icSetting.setImageResource(item.icon)
        }
        val background = ContextCompat.getDrawable(context, R.drawable.bg_item_button_secondary_radius_16_divider)
        binding.containerClick.background = background
        binding.root.setOnClickListener { item.event.run() }
    }
}
