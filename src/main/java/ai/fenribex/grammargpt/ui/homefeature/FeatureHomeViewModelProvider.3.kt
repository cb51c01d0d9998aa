package ai.fenribex.grammargpt.ui.homefeature

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.parameter.ParametersHolder
import unnamed.S3
import unnamed.Xa0
import unnamed.mE

class FeatureHomeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Xa0?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<ViewModel> {

    override fun invoke(): ViewModel {
        // The owner is resolved on each call, so the store follows whatever ownerProducer returns.
        val store = ownerProducer().viewModelStore
        // Without an extras producer, the fragment's default creation extras are used.
        val extras = extrasProducer?.invoke()
            ?: fragment.defaultViewModelCreationExtras
        return mE.c(FeatureHomeViewModel::class, store, null, extras, qualifier, S3.a(fragment), parameters)
    }
}
