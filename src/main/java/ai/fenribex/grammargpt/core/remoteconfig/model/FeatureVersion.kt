package ai.fenribex.grammargpt.core.remoteconfig.model

/** The layout version of a tool screen, chosen by remote config and passed between screens by name. */
enum class FeatureVersion {
    V1, V2, V3
}
