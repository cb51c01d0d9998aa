package unnamed

import androidx.activity.result.ActivityResultCallback

/**
 * An activity result callback that callers name either onResult or onActivityResult; an
 * implementation overrides one of the two and the other hands on to it.
 */
interface ActivityResultListener<O> : ActivityResultCallback<O> {
    fun onResult(result: O): Unit = onActivityResult(result)

    override fun onActivityResult(result: O): Unit = onResult(result)
}
