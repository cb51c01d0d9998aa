/*
 * Resolves the composition local for the saved-state registry owner once, when the object is first
 * used. The lookup is done by reflection, and StaticLocal is used whenever that lookup gives no
 * usable result.
 */
package unnamed

object LocalSavedStateOwnerHolder {
    /**
     * Any exception, a null return or a skipped accessor all lead to the
     * StaticLocal(LocalDefaultFactory(2)) fallback.
     */
    val localSavedStateRegistryOwner: androidx.compose.runtime.h =
        findLocalSavedStateRegistryOwner() ?: StaticLocal(LocalDefaultFactory(2))

    // Looks up the platform's saved-state owner local reflectively; annotated accessors are skipped.
    private fun findLocalSavedStateRegistryOwner() =
        runCatching {
            // If the class loader is null, !! throws inside runCatching, which also ends in the
            // fallback.
            val classLoader = ComposeClassAnchor::class.java.classLoader!!
            val clzName = "androidx.compose.ui.platform.AndroidCompositionLocals_androidKt"
            val methodName = "getLocalSavedStateRegistryOwner"
            val method = classLoader.loadClass(clzName).getMethod(methodName)
            if (method.annotations.any { it is ComposeInternalAnnotation }) {
                return@runCatching null
            } else {
                // The getter is a static top-level function, so it is invoked without a receiver.
                // The as? cast returns null when the type does not match.
                method.invoke(null) as? androidx.compose.runtime.h
            }
        }.getOrNull()
}
