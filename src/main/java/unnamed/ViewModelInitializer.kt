/*
 * Acts as a deferred factory: invoke uses type to pick a branch that casts receiver and source to
 * the types it expects and builds the result. Most branches resolve a view model through Koin's
 * resolveViewModel from a view model store, default creation extras and the receiving fragment's
 * Koin scope. Branch 1 instead fetches a ParaphraseKeyboardComponent from Koin with source as its
 * qualifier, and branch 6 passes text to a callback. A type paired with the wrong receiver or
 * source fails with ClassCastException when invoked.
 */
package unnamed

import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.ParaphraseKeyboardComponent
import ai.fenribex.grammargpt.feature.keyboard.ui.paraphrase.v1.ParaphraseKeyboard
import ai.fenribex.grammargpt.feature.onboarding.onboarding10.Onboarding10ViewModel
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseFragment
import ai.fenribex.grammargpt.feature.paraphrase.result.RephraseViewModel
import ai.fenribex.grammargpt.feature.paraphrase.selectmode.ParaphraseSelectModeFragment
import ai.fenribex.grammargpt.feature.setting.SettingFragment
import ai.fenribex.grammargpt.feature.synonym.SynonymFragment
import ai.fenribex.grammargpt.feature.writingmodification.WritingModificationFragment
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.qualifier.Qualifier

class ViewModelInitializer(
    val type: Int,
    val receiver: Any,
    val source: Any,
) : () -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any = when (type) {
        0 -> {
            // The view model is scoped to the hosting activity.
            val owner = ((source as DependencyResolver).target as Onboarding10SurveyFragment).requireActivity()
            // Store and extras come from the activity, while the Koin scope still comes from the
            // fragment.
            val viewModelStore = owner.viewModelStore
            val fragment = receiver as Onboarding10SurveyFragment
            resolveViewModel(
                Onboarding10ViewModel::class,
                viewModelStore,
                extras = owner.defaultViewModelCreationExtras,
                scope = fragment.getKoinScope()
            )
        }

        // The qualifier comes from source, and no parameters are passed.
        1 -> (receiver as ParaphraseKeyboard).getKoin().get<Any>(
            ParaphraseKeyboardComponent::class,
            source as Qualifier,
            null
        )

        2 -> {
            // The store belongs to the fragment reached through source, so the view model lives as
            // long as that fragment's store.
            val viewModelStore =
                ((source as FragmentOwnerProducer).fragment as ParaphraseSelectModeFragment).viewModelStore
            val fragment = receiver as ParaphraseSelectModeFragment
            resolveViewModel(
                ParaphraseViewModel::class,
                viewModelStore,
                extras = fragment.defaultViewModelCreationExtras,
                scope = fragment.getKoinScope()
            )
        }

        3 -> {
            val viewModelStore = ((source as FragmentOwnerProducer).fragment as RephraseFragment).viewModelStore
            val fragment = receiver as RephraseFragment
            resolveViewModel(
                RephraseViewModel::class,
                viewModelStore,
                extras = fragment.defaultViewModelCreationExtras,
                scope = fragment.getKoinScope()
            )
        }

        4 -> {
            // This branch takes its store from a SettingFragmentOwnerProducer and its extras and
            // scope from the receiver.
            val viewModelStore = (source as SettingFragmentOwnerProducer).fragment.viewModelStore
            val fragment = receiver as SettingFragment
            resolveViewModel(
                ParaphraseDialectViewModel::class,
                viewModelStore,
                extras = fragment.defaultViewModelCreationExtras,
                scope = fragment.getKoinScope()
            )
        }

        5 -> {
            val viewModelStore = ((source as FragmentOwnerProducer).fragment as SynonymFragment).viewModelStore
            val fragment = receiver as SynonymFragment
            resolveViewModel(
                SynonymViewModel::class,
                viewModelStore,
                extras = fragment.defaultViewModelCreationExtras,
                scope = fragment.getKoinScope()
            )
        }

        6 -> {
            // Runs the text read from source through the receiver callback; this branch returns
            // Unit rather than a view model.
            val text = (source as TextSource).readText()
            (receiver as (String) -> Unit).invoke(text)
            Unit
        }

        else -> {
            // Every type outside 0 to 6, including negative ones, lands here.
            val viewModelStore = (source as WritingModificationOwnerProducer).fragment.viewModelStore
            val fragment = receiver as WritingModificationFragment
            resolveViewModel(
                WritingOptionState::class,
                viewModelStore,
                extras = fragment.defaultViewModelCreationExtras,
                scope = fragment.getKoinScope()
            )
        }
    }

}
