package unnamed

/** The same base as the feature view models import from core.ui.base. */
typealias BaseViewModel = ai.fenribex.grammargpt.core.ui.base.BaseViewModel
