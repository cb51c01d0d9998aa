package ai.fenribex.grammargpt.core.remoteconfig.model

/** The keyboard module version remote config selects (key keyboardVersion, default v1). */
enum class KeyboardVersion {
    V1,
    V2
}
