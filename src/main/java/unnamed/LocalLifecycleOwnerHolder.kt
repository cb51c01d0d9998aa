/*
 * Looks up Compose UI's LocalLifecycleOwner through reflection. It falls back to a locally built
 * composition local if the class or method is missing, any step throws, the getter carries
 * ComposeInternalAnnotation, or the result has another type.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal

internal object LocalLifecycleOwnerHolder {
    @Suppress("UNCHECKED_CAST")
    val LocalLifecycleOwner: ProvidableCompositionLocal<HasLifecycleRegistry> =
        runCatching {
            val getMethod =
                HasLifecycleRegistry::class.java.classLoader!!
                    .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
                    .getMethod("getLocalLifecycleOwner")
            if (getMethod.annotations.any { it is ComposeInternalAnnotation }) {
                null
            } else {
                getMethod.invoke(null) as? ProvidableCompositionLocal<HasLifecycleRegistry>
            }
        }.getOrNull() ?: ColorCache(DefaultValueFactory(0))
}
