/*
 * Content observer that, on each watched setting change, rechecks whether this package's input
 * method is enabled and sends the result to the producer.
 */
package ai.fenribex.grammargpt.ext

import android.content.Context
import android.database.ContentObserver
import kotlinx.coroutines.channels.ProducerScope

class ImeChangeObserver(
    private val context: Context,
    private val producer: ProducerScope<Boolean>,
) : ContentObserver(null) {
    override fun onChange(selfChange: Boolean) {
        val enabled = context.isInputMethodEnabled()
        producer.trySend(enabled)
    }
}
