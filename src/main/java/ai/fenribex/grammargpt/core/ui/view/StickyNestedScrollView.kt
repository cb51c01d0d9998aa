package ai.fenribex.grammargpt.core.ui.view

import android.content.Context
import android.util.AttributeSet

/** The current layouts' name for [ai.fenribex.grammargpt.views.StickyNestedScrollView]. */
class StickyNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.scrollViewStyle
) : ai.fenribex.grammargpt.views.StickyNestedScrollView(context, attrs, defStyleAttr)
