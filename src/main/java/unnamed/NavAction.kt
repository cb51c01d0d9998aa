package unnamed

import androidx.navigation.NavDirections

/** A screen's navigation action with its arguments (actionId, arguments): androidx's NavDirections. */
typealias NavAction = NavDirections
