/*
 * Shows a fixed onboarding layout through its binding; setupView adds no behaviour, state or
 * callbacks.
 */
package ai.fenribex.grammargpt.ui.onboarding.onboarding7

import ai.fenribex.grammargpt.bases.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOb7FirstBinding
import android.os.Bundle

class Ob7FirstFragment :
    BaseFragment<FragmentOb7FirstBinding>(FragmentOb7FirstBinding::class.java) {
    override fun setupView(savedInstanceState: Bundle?) {
    }
}
