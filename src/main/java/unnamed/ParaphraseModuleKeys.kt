/*
 * Exposes two paraphrase view models and a coroutine scope under named Koin qualifiers; each
 * single is fetched once from its type's unqualified binding.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import org.koin.core.qualifier.named
import org.koin.dsl.lazyModule

object ParaphraseModuleKeys {
    val paraphraseVmV1Key = named("paraphrase_vm_v1")
    val paraphraseVmV2Key = named("paraphrase_vm_v2")
    val keyboardImeScopeKey = named("keyboard_ime_scope")

    /**
     * Lazily loaded, so these bindings exist only after the module is loaded.
     */
    val module = lazyModule {
        single(paraphraseVmV1Key) { get<ParaphraseViewModelV1>() }
        single(paraphraseVmV2Key) { get<ParaphraseViewModelV2>() }
        single(keyboardImeScopeKey) { get<CoroutineScope>() }
    }
}
