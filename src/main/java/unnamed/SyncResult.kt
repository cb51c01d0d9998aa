package unnamed

import androidx.activity.result.contract.ActivityResultContract

/** A contract's result given at once, without starting an activity. */
typealias SyncResult = ActivityResultContract.SynchronousResult<Any?>
