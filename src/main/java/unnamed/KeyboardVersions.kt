package unnamed

import ai.fenribex.grammargpt.core.remoteconfig.model.KeyboardVersion

/** Which keyboard module remote config picked. */
object KeyboardVersions {
    fun isV2(version: KeyboardVersion): Boolean = version == KeyboardVersion.V2
}
