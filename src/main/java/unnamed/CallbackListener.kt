package unnamed

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Adapts a lambda to the Google Play Services listener interfaces
 * (OnSuccessListener / OnFailureListener) and to [ResultFunction] and [ValueTransformer].
 */
class CallbackListener(
    val caseIndex: Int,
    val callback: (Any?) -> Any?
) : OnSuccessListener<Any?>,
    OnFailureListener,
    ResultFunction, ValueTransformer {
    override fun onSuccess(result: Any?) {
        callback(result)
    }

    override fun onFailure(e: Exception) {
        // Failures reach the same callback as false and the exception is dropped. A success whose
        // result is false looks the same.
        callback(false)
    }

    /**
     * Throws ClassCastException if the callback returns anything other than a FunctionResult.
     */
    override fun apply(p1: Any?): FunctionResult = callback(p1) as FunctionResult

    override fun transform(p1: Any?): Any? = callback(p1) as TransformedValue?
}
