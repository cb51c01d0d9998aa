/*
 * Builds the settings list once the view binding exists. It adds a divider to the list view, sets
 * up a SettingAdapter on it with the item_setting layout, and gives the adapter a click listener
 * built from this fragment.
 */
package co.solvaza.library.views.setting

import android.os.Bundle
import co.solvaza.library.base.R
import co.solvaza.library.base.databinding.SettingFragmentBinding
import co.solvaza.library.views.base.BaseFragment
import unnamed.BaseListAdapter
import unnamed.ListDividerDecoration
import unnamed.SettingAdapter

open class SettingFragment2 : BaseFragment<SettingFragmentBinding>(SettingFragmentBinding::class.java) {
    /**
     * Final, so subclasses of this open class cannot replace the setup. A null binding skips all
     * of it.
     */
    final override fun setupView(savedInstanceState: Bundle?) {
        binding?.let {
            val dividerItemDecoration = ListDividerDecoration(context)
            it.listSetingView.addItemDecoration(dividerItemDecoration)
            // Starts with an empty item list.
            val commonSettingAdapter = SettingAdapter<Any>(
                R.layout.item_setting,
                arrayListOf(),
            ).also { adapter -> BaseListAdapter.setupRecyclerView(adapter, it.listSetingView) }
            commonSettingAdapter.clickTag = CommonSettingFragmentSetupViewListener(this)
        }
    }
}
