package ai.fenribex.grammargpt.utils

import co.solvaza.library.managers.BaseSharePreference
import org.koin.core.scope.Scope
import unnamed.KoinComponent
import unnamed.KoinScopeComponent
import unnamed.Qualifier

// Resolves the preference store from the component's own scope, or from the root scope otherwise.
class InterAdsHelperInjectLambda (private val component:  KoinComponent, private val qualifier:  Qualifier?, private  val parameters: (() -> Any)?) : () -> Any {
    /**
     * Runs once, on the first read of InterAdsHelper's lazy delegate, which casts the result to
     * BaseSharePreference.
     */
    override fun invoke(): Any {
        val s: Scope
        val p: Any
        with(component)
        {
            // Scope components use their own scope; all others fall back to the Koin root scope.
            s = if (this is KoinScopeComponent) {this.getScope() } 
            else {this.getKoin().getScopeRegistry().getRootScope()}
        }
        p =  (s.e(BaseSharePreference::class, qualifier, parameters))
        return p
    }
}
