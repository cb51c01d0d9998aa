package ai.fenribex.grammargpt.core.ads.freeusage

/** The side an action button belongs to: the older bases copy is the one class. */
typealias ActionButtonFrom = ai.fenribex.grammargpt.bases.ActionButtonFrom
