/*
 * Binds each setting item to a row built from a layout the caller chooses, setting its icon
 * resource and name text. The holder looks up both views once, and binding skips whichever one the
 * layout lacks.
 */
package co.solvaza.library.views.setting

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import co.solvaza.library.base.R
import co.solvaza.library.views.base.BaseRecycleAdapter
import co.solvaza.library.views.base.BaseRecycleViewHolder

import unnamed.jX1 as SettingData

class SettingAdapter(
    list: List<SettingData>,
    private val layoutId: Int
) : BaseRecycleAdapter<SettingData, SettingAdapter.SettingViewHolder>(list) {
    override fun onCreateViewHolder(view: View): SettingViewHolder {
        return SettingViewHolder(view)
    }

    override fun getLayoutResourceId(): Int {
        return layoutId
    }

    override fun onBindView(holder: SettingViewHolder, position: Int, item: SettingData) {
        // Safe calls let layouts without an icon or name view bind without failing.
        holder.iconImage?.setImageResource(item.icon)
        holder.nameTextView?.text = item.name
    }

    /**
     * Lookups run once per holder rather than on every bind.
     */
    class SettingViewHolder(view: View) : BaseRecycleViewHolder(view) {
        // Either view may be absent from a custom item layout
        val iconImage: AppCompatImageView? = view.findViewById(R.id.iconImage)
        val nameTextView: AppCompatTextView? =
            view.findViewById(R.id.nameTextView)
    }
}
