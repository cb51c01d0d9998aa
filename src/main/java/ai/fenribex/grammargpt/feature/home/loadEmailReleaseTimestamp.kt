package ai.fenribex.grammargpt.feature.home

import unnamed.RemoteConfigs

// Falls back to a fixed epoch-millis timestamp when the remote value is not a number
internal fun loadEmailReleaseTimestamp(): Long =
    RemoteConfigs.emailV2ReleaseTimestamp.second.toString().toLongOrNull() ?: 1774224000000L
