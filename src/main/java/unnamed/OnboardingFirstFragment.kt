/*
 * An onboarding fragment that inflates its view binding through BaseFragment and does nothing on
 * content creation.
 */
package unnamed

import ai.fenribex.grammargpt.core.ui.base.BaseFragment
import ai.fenribex.grammargpt.databinding.FragmentOb7FirstBinding
import android.os.Bundle

class OnboardingFirstFragment :
    BaseFragment<FragmentOb7FirstBinding>(FragmentOb7FirstBinding::class.java) {
    override fun onCreateContent(savedInstanceState: Bundle?) {
    }

}
