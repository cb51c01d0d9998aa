package ai.fenribex.grammargpt.utils

import org.koin.core.scope.Scope
import unnamed.ImageLoader
import unnamed.KoinComponent
import unnamed.KoinScopeComponent
import unnamed.Qualifier

// Resolves the image loader from the component's own scope, or from the root scope otherwise.
class GlideInstanceInjectLambda (private val component:  KoinComponent, private val qualifier:  Qualifier?, private  val parameters: (() -> Any)?) : () -> Any {
    /**
     * Runs once, on the first read of the lazy delegate in GlideInstance, which casts the result
     * to ImageLoader.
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
        p =  (s.e(ImageLoader::class, qualifier, parameters))
        return p
    }
}
