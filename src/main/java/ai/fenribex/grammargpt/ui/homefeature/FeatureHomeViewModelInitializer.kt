/*
 * Resolves FeatureHomeViewModel through Koin each time it is invoked as a no-argument function.
 * The owner, extras and parameters providers are only called at invoke time, not at construction.
 * resolveViewModel then looks the model up in the owner's store, keyed by class and qualifier.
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
class FeatureHomeViewModelInitializer(
    private val fragment: Fragment,
    private val qualifier: Qualifier? = null,
    private val owner: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)? = null,
    private val parameters: (() -> ParametersHolder)? = null
): Function0<FeatureHomeViewModel> {
    override fun invoke(): FeatureHomeViewModel {
        val store = owner().viewModelStore
        // Caller-supplied extras take precedence. Without them, the fragment's default creation
        // extras are used.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The Koin scope always comes from the fragment, even when owner returns another store
        // owner, such as a parent or activity.
        val scope = fragment.getKoinScope()
        return resolveViewModel(
            vmClass = FeatureHomeViewModel::class,
            viewModelStore = store,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters,
        )
    }

}
