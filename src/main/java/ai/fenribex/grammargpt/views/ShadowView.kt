package ai.fenribex.grammargpt.views

import android.content.Context
import android.util.AttributeSet

/** The older layouts' name for [ai.fenribex.grammargpt.core.ui.view.ShadowView]. */
class ShadowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ai.fenribex.grammargpt.core.ui.view.ShadowView(context, attrs, defStyle)
