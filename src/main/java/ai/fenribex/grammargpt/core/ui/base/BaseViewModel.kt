package ai.fenribex.grammargpt.core.ui.base

import ai.fenribex.grammargpt.core.common.model.UsageContext
import androidx.lifecycle.ViewModel

/** Base of the screens' view models. */
abstract class BaseViewModel : ViewModel() {
    /** Where the requests come from: the app's own screens. */
    val source: UsageContext get() = UsageContext.IN_APP

    /** Set when the screen opens a result saved in the history. */
    var isFromHistory: Boolean = false
}
