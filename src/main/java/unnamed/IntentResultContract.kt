/*
 * Abstract launch contract: subclasses build an intent from an input and parse a result code and
 * intent, and getSynchronousResult defaults to null.
 */
package unnamed

import android.content.Context
import android.content.Intent

abstract class IntentResultContract {

    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?

    open fun getSynchronousResult(
        context: Context,
        input: Any?
    ): SyncResult? {
        return null
    }

    abstract fun createIntent(context: Context, input: Any?): Intent
}
