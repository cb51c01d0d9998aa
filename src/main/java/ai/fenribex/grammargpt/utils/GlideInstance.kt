/*
 * Holds one image loader, fetched from the Koin scope on the first getGlide call and cached by the
 * lazy delegate after that.
 */
package ai.fenribex.grammargpt.utils

import unnamed.ImageLoader
import unnamed.KoinComponent
import unnamed.KoinPlatformTools

object GlideInstance : KoinComponent {

    private val glideDelegate: Lazy<Any> = lazy(KoinPlatformTools.defaultLazyMode(),
        GlideInstanceInjectLambda(this, null, null))

    fun getGlide(): ImageLoader {
        return glideDelegate.value as ImageLoader
    }
}
