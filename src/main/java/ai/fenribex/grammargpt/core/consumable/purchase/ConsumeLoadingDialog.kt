package ai.fenribex.grammargpt.core.consumable.purchase

import ai.fenribex.grammargpt.databinding.DialogConsumeLoadingBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/** Shown while a bought credit pack waits for its consume confirmation; the user can't dismiss it. */
class ConsumeLoadingDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        return DialogConsumeLoadingBinding.inflate(inflater).root
    }
}
