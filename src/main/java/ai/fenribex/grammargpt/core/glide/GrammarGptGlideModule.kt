package ai.fenribex.grammargpt.core.glide

import com.bumptech.glide.module.AppGlideModule

/**
 * Declares no members; all behaviour is inherited from AppGlideModule.
 */
class GrammarGptGlideModule: AppGlideModule()
