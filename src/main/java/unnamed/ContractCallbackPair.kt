package unnamed

/**
 * Pairs a result contract with the listener that receives its result.
 */
class ContractCallbackPair(
    val contract: IntentResultContract,
    val callback: ActivityResultListener<*>,
)
