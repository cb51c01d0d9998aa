package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import com.canhub.cropper.CropImageContract

/**
 * The activity result contracts the screens register, by number: 3 picks content of a mime type,
 * 4 requests several permissions, 6 starts an activity for its result, 9 picks and crops an image.
 */
class ResultContract(val code: Int) : ActivityResultContract<Any?, Any?>() {
    @Suppress("UNCHECKED_CAST")
    private val contract: ActivityResultContract<Any?, Any?> = when (code) {
        3 -> ActivityResultContracts.GetContent()
        4 -> ActivityResultContracts.RequestMultiplePermissions()
        6 -> ActivityResultContracts.StartActivityForResult()
        9 -> CropImageContract()
        else -> throw IllegalArgumentException("No result contract $code")
    } as ActivityResultContract<Any?, Any?>

    override fun createIntent(context: Context, input: Any?): Intent = contract.createIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Any? = contract.parseResult(resultCode, intent)

    override fun getSynchronousResult(context: Context, input: Any?): SynchronousResult<Any?>? = contract.getSynchronousResult(context, input)
}
