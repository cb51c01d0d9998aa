/*
 * Sets up the store screen once the binding exists. It first resolves a StoreViewModel from this
 * fragment's ViewModelStore. It then builds a SkuListAdapter on the list view and passes the
 * adapter and the fragment to a click listener and to CommonStoreFragmentSetupViewFunction.
 */
package co.solvaza.library.views.store

import android.os.Bundle
import co.solvaza.library.base.databinding.StoreFragmentBinding
import co.solvaza.library.R
import co.solvaza.library.views.base.BaseFragment
import unnamed.AppViewModelFactory
import unnamed.BaseListAdapter
import unnamed.ClassNames
import unnamed.SkuListAdapter
import unnamed.StoreViewModel
import unnamed.ViewModelResolver

abstract class StoreFragment : BaseFragment<StoreFragmentBinding>(StoreFragmentBinding::class.java) {

    /**
     * Assigned only inside setupView when the binding is non-null. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: StoreViewModel

    final override fun setupView(savedInstanceState: Bundle?) {
        binding?.let {
            val application = requireActivity().application
            val factory = AppViewModelFactory(application)
            val resolver = ViewModelResolver(viewModelStore, factory, defaultViewModelCreationExtras)
            val modelClass = StoreViewModel::class
            // If no canonical name comes back (null), setup stops with IllegalArgumentException.
            val canonicalName = ClassNames.canonicalName(modelClass)
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The key is the fixed prefix, a colon, then the canonical name, the same form
            // ViewModelProvider uses for its default key.
            viewModel = resolver.resolve("androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName", modelClass)

            val purchaseStoreAdapter = SkuListAdapter<Any>(
                R.layout.item_purchase_store,
                arrayListOf(),
            ).also { adapter ->
                BaseListAdapter.setupRecyclerView(adapter, it.listView.apply {
                    isNestedScrollingEnabled = false
                })
            }

            purchaseStoreAdapter.clickTag = CommonStoreFragmentSetupViewListener(purchaseStoreAdapter, this)

            viewModel.javaClass
            CommonStoreFragmentSetupViewFunction(purchaseStoreAdapter, this)
        }
    }
}
