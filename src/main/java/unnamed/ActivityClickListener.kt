package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.ComponentActivity

/** A click that acts on its activity; kind 2 (the update dialog's button) opens the app's store page. */
class ActivityClickListener(val activity: ComponentActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            2 -> activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
            )
            else -> throw IllegalStateException("no click of kind $kind")
        }
    }
}
