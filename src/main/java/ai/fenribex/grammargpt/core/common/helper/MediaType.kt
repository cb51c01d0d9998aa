package ai.fenribex.grammargpt.core.common.helper

/** What a MediaRequest loads, and so which view it must be loaded into. */
enum class MediaType { IMAGE, VIDEO, LOTTIE }
