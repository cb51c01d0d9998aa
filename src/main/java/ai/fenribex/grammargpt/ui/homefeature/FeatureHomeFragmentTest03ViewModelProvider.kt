/*
 * Resolves FeatureHomeViewModel through Koin each time it is invoked, placing it in the
 * ViewModelStore of the owner returned by storeProducer. Calls against the same store return the
 * instance already held there.
 */
package ai.fenribex.grammargpt.ui.homefeature

import ai.fenribex.grammargpt.feature.home.FeatureHomeViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class FeatureHomeFragmentTest03ViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<FeatureHomeViewModel> {
    override fun invoke(): FeatureHomeViewModel {
        // The producers are called at invoke time, not at construction, so the owner and extras
        // reflect the fragment's state at that moment.
        val store = storeProducer().viewModelStore
        // Without an extras producer, the fragment's default creation extras are used, which carry
        // its arguments and saved state.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // Dependencies come from the fragment's Koin scope, and the qualifier and parameters are
        // passed through unchanged.
        return resolveViewModel(
            FeatureHomeViewModel::class,
            store,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
