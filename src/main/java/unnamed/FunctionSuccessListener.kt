package unnamed

import com.google.android.gms.tasks.OnSuccessListener

// The variant is unused; both variants only store the function.
class FunctionSuccessListener(variant: Int, val function: Function1<Any?, Any?>) : OnSuccessListener<Any?> {

    /**
     * The function's return value is discarded.
     */
    override fun onSuccess(result: Any?) {
        function.invoke(result)
    }
}
