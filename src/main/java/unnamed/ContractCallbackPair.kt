/*
 * Pairs an intent result contract with the callback that receives its result.
 */
package unnamed

import androidx.activity.result.ActivityResultCallback

class ContractCallbackPair(
    val contract: IntentResultContract,
    val callback: ActivityResultCallback<*>,
)
