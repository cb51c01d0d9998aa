/*
 * Resolves FeatureHomeViewModel through Koin when invoked, and is meant as the factory behind a
 * lazy ViewModel delegate. On each call, the store owner lambda is evaluated to pick the
 * ViewModelStore. Any ViewModel already in that store is returned from it. Otherwise Koin creates
 * one in the fragment's Koin scope, using the given qualifier and parameters.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.feature.home.FeatureHomeViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

import org.koin.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
private class FeatureHomeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwner: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
    ) : () -> ViewModel {
    override fun invoke(): ViewModel = resolveViewModel(
        vmClass = FeatureHomeViewModel::class,
        viewModelStore = storeOwner().viewModelStore,
        extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = fragment.getKoinScope(),
        parameters = parameters,
    )
}
