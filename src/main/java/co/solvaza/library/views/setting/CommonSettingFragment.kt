/*
 * Shows a settings list in this fragment's list view by attaching a SettingAdapter built from open
 * hooks, which subclasses override for the items, row layout, divider and click handling.
 * setupView reads each hook once, so overrides must return ready data by then.
 */
package co.solvaza.library.views.setting

import android.os.Bundle

import androidx.recyclerview.widget.DividerItemDecoration

import co.solvaza.library.base.R
import co.solvaza.library.base.databinding.SettingFragmentBinding
import co.solvaza.library.views.base.CommonBaseFragment

import unnamed.jX1 as SettingData

open class CommonSettingFragment : CommonBaseFragment<SettingFragmentBinding>(
    SettingFragmentBinding::class.java
) {
    override fun setupView(savedInstanceState: Bundle?) {
        // When the binding is null nothing is attached, so the list stays empty.
        viewbinding?.let {
            if (isNeedDividerItem()) {
                it.listSetingView.addItemDecoration(
                    DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                )
            }
            val listAdapter = SettingAdapter(
                getSettingsList(),
                getItemSettingLayoutId()
            )
            listAdapter.setRecycleView(it.listSetingView)
            listAdapter.setOnItemClick { position, item ->
                onItemSettingClick(position, item)
            }
        }
    }

    /**
     * Empty by default, so the base fragment shows no rows.
     */
    open fun getSettingsList(): ArrayList<SettingData> {
        return arrayListOf()
    }

    open fun getItemSettingLayoutId(): Int {
        return R.layout.item_setting
    }

    open fun isNeedDividerItem(): Boolean {
        return true
    }

    open fun onItemSettingClick(position: Int, item: SettingData) {

    }
}
