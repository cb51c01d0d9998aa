package ai.fenribex.grammargpt.core.glide

import unnamed.gG0

/**
 * Declares no members; all behaviour is inherited from gG0.
 */
class GrammarGptGlideModule: gG0()
