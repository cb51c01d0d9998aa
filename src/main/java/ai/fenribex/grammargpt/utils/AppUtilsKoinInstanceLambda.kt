/*
 * Acts as a no-argument function that picks a Koin scope from its component and passes the Any
 * class, the qualifier and the parameter supplier to that scope's e call, returning what it gives
 * back.
 */
package ai.fenribex.grammargpt.utils

import org.koin.core.scope.Scope
import unnamed.KoinComponent
import unnamed.KoinScopeComponent
import unnamed.Qualifier

// Resolves the dependency from the component's own scope, or from the root scope otherwise.
class AppUtilsKoinInstanceLambda protected constructor() : () -> Any {
    /**
     * Must be set before invoke runs, or reading it throws.
     */
    lateinit var component:  KoinComponent
    var qualifier:  Qualifier? = null
    var parameters: (() -> Any)? = null
    override fun invoke()
    :kotlin.Any {
        val s: Scope
        val p: kotlin.Any
        with((this.component))
        {
            s = if ((this is KoinScopeComponent)) {this.getScope() } else {this.getKoin().getScopeRegistry().getRootScope()}
        }
        p = (s.e(kotlin.Any::class, this.qualifier, this.parameters));
        return p
    }
}
