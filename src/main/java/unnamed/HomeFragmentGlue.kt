package unnamed

import ai.fenribex.grammargpt.core.ui.writing.WritingLength
import ai.fenribex.grammargpt.core.remoteconfig.model.Endpoint
import ai.fenribex.grammargpt.databinding.PopupMoresFeatureSelectV3Binding
import android.content.Context
import android.view.LayoutInflater
import android.widget.PopupWindow
import java.util.concurrent.atomic.AtomicBoolean

/** The saved paraphrase tone (the action view's "version") and length that home shows. */
object WritingPreferences {
    fun getWritingVersion(): String? = UserPreferences.getWritingTone()

    fun getWritingLength(): String = UserPreferences.getWritingLength() ?: WritingLength.NORMAL.value
}

/** A keyboard intro waiting for home's next resume. */
object KeyboardIntroState {
    val pending = AtomicBoolean(false)
}

/** The More tab's popup of tools (dictionary, word relations) that home keeps so it can dismiss it with the view. */
class PopupHolder(context: Context) {
    val binding = PopupMoresFeatureSelectV3Binding.inflate(LayoutInflater.from(context))
    val popupWindowWrapper: PopupWindow? = PopupWindow(binding.root, -1, -2, true)
    var onEndpointSelected: ((Endpoint) -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    init {
        binding.llDictionary.setOnClickListener { onEndpointSelected?.invoke(Endpoint.DICTIONARY) }
        binding.llWorldRelations.setOnClickListener { onEndpointSelected?.invoke(Endpoint.SYNONYM) }
        popupWindowWrapper?.setOnDismissListener { onDismiss?.invoke() }
    }
}

typealias ActivityContract = ResultContract
