package unnamed

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope as ownerScope

/** The lifecycle-bound coroutine scope of a [LifecycleOwner] (androidx `lifecycleScope`). */
object LifecycleScopes {
    @JvmStatic
    fun getLifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.ownerScope
}
